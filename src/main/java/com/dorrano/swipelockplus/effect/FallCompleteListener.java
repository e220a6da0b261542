/*
 * Tween callback that calls finish() on its ShatterRenderer when the animation it is attached to
 * ends; per-frame value updates are ignored.
 */
package com.dorrano.swipelockplus.effect;

import com.zendavex.animation.TweenAnimator;

class FallCompleteListener implements TweenAnimator.TweenCallback {

    final ShatterRenderer renderer;

    FallCompleteListener(ShatterRenderer shatterRenderer) {
        renderer = shatterRenderer;
    }

    @Override
    public void onEnd() {
        renderer.finish();
    }

    @Override
    public void onUpdate(float value) {
    }

}
