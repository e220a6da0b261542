/*
 * Relays swipe detector events to the overlay controller; moves skip the controller's logic and go
 * straight to the highlight view as screen fractions.
 */
package com.dorrano.swipelockplus.touch;

class SwipeEventAdapter implements SwipeDetector.SwipeCallback {
    final OverlayController controller;

    SwipeEventAdapter(OverlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onStart() {
        controller.onSwipeStarted();
    }

    @Override
    public void onEnd(float x, float y, boolean completed) {
        controller.endSwipe(x, y, completed);
    }

    @Override
    public void onMove(float x, float y) {
        controller.window.getView().moveHighlight(x, y);
    }
}
