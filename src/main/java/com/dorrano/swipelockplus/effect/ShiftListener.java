/*
 * Moves a ShiftRenderer horizontally by the tween value and finishes the renderer when the tween
 * ends. The y coordinate is never changed by this listener.
 */
package com.dorrano.swipelockplus.effect;

import com.zendavex.animation.TweenAnimator;

/**
 * Feeds tween progress into the renderer's x position while keeping y, then finishes the renderer.
 */
class ShiftListener implements TweenAnimator.TweenCallback {
    final ShiftRenderer renderer;

    ShiftListener(ShiftRenderer shiftRenderer) {
        renderer = shiftRenderer;
    }

    @Override
    public void onUpdate(float progress) {
        ShiftRenderer renderer = this.renderer;
        // Passing back the current posY makes setPosition move along x only.
        renderer.setPosition(progress, renderer.posY);
    }

    @Override
    public void onEnd() {
        renderer.finish();
    }
}
