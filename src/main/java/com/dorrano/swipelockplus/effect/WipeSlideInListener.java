/*
 * Applies slide-in tween values to WipeView.posX. This is a final phase, so its end finishes the
 * view.
 */
package com.dorrano.swipelockplus.effect;

import com.zendavex.animation.TweenAnimator;

/**
 * Drives posX during the slide-in, then finishes the effect.
 */
class WipeSlideInListener implements TweenAnimator.TweenCallback {
    final WipeView view;
    WipeSlideInListener(WipeView view) {
        this.view = view;
    }

    @Override
    public void onUpdate(float value) {
        view.posX = value;
    }

    @Override
    public void onEnd() {
        view.finish();
    }
}
