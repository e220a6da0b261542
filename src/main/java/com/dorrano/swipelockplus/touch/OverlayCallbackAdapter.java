/*
 * Turns a FinishListener finish event into an effect-ended call on the owning HighlightOverlay's
 * callback.
 */
package com.dorrano.swipelockplus.touch;

import com.dorrano.swipelockplus.overlay.FinishListener;

class OverlayCallbackAdapter implements FinishListener {
    final HighlightOverlay owner;

    OverlayCallbackAdapter(HighlightOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished() {
        // The callback is read when the event fires, so whichever one is set then is notified.
        owner.callback.onEffectEnded();
    }
}
