/*
 * Last wipe phase: tween values set WipeView.tilt each frame. When the tween completes, the view
 * is finished.
 */
package com.dorrano.swipelockplus.effect;

import com.zendavex.animation.TweenAnimator;

/**
 * Animates tilt during the sweep, then finishes the effect.
 */
class WipeSweepListener implements TweenAnimator.TweenCallback {
    final WipeView view;

    WipeSweepListener(WipeView view) {
        this.view = view;
    }

    @Override
    public void onUpdate(float value) {
        view.tilt = value;
    }

    @Override
    public void onEnd() {
        view.finish();
    }
}
