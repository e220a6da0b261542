/*
 * First wipe phase: tween values go to posX. The end starts the sweep, whose own listener finishes
 * the view.
 */
package com.dorrano.swipelockplus.effect;

import com.zendavex.animation.TweenAnimator;

/**
 * Drives posX during the slide-out, then chains the tilt sweep.
 */
class WipeSlideOutListener implements TweenAnimator.TweenCallback {

    final WipeView view;

    WipeSlideOutListener(WipeView wipeView) {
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
