/*
 * Relays the highlight overlay's effect-ended callback to OverlayController.onEffectEnded, which
 * then either completes or resets the swipe.
 */
package com.dorrano.swipelockplus.touch;

class HighlightEventAdapter implements HighlightOverlay.HighlightCallback {
    final OverlayController controller;

    HighlightEventAdapter(OverlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onEffectEnded() {
        controller.onEffectEnded();
    }
}
