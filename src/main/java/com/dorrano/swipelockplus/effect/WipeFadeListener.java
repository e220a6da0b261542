package com.dorrano.swipelockplus.effect;

import com.zendavex.animation.TweenAnimator;

/**
 * Drives posX during the slide-out, then chains the tilt sweep.
 */
class WipeFadeListener implements TweenAnimator.TweenCallback {

    final WipeView view;

    WipeFadeListener(WipeView wipeView) {
        view = wipeView;
    }

    @Override
    public void onUpdate(float progress) {
        view.posX = progress;
    }

    @Override
    public void onEnd() {
        view.startSweep();
    }

}
