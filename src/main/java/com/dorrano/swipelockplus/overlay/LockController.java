/*
 * Wraps one LockEffect for the length of a swipe. The constructor builds the effect through
 * EffectFactory, gives it the screenshot and listener, and places it on its starting edge. Finger
 * moves then pass through setPosition and the lift through setPositionAnimated. release must come
 * last, because it clears the effect that every other method uses.
 */
package com.dorrano.swipelockplus.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.dorrano.swipelockplus.EffectFactory;
import com.dorrano.swipelockplus.EffectInfo;

/**
 * Creates the effect of an {@link EffectInfo}, feeds it the swipe and reports its end to the
 * listener. Positions are fractions of the screen, 0..1.
 */
public class LockController {
    /**
     * Null only after release.
     */
    private LockEffect effect;

    /**
     * @param screenshot bitmap the effect draws, or null
     * @param edge       0 bottom, 1 right, 2 left, 3 top; -1 when updateSide picks it later
     */
    public LockController(Context context, EffectInfo effectInfo, Bitmap screenshot, int edge, FinishListener listener) {
        effect = EffectFactory.createEffectView(effectInfo.id, context);
        effect.bitmap = screenshot;
        effect.finishListener = listener;
        // The position set here is where the effect starts, before any touch arrives.
        startAt(edge);
    }

    public View getView() {
        return effect.view;
    }

    public void setPosition(float x, float y) {
        effect.setPosition(x, y);
    }

    /**
     * Moves to the last position and plays the closing animation; show true goes back to the open
     * screen, false on to the dark one.
     */
    public void setPositionAnimated(float x, float y, boolean show) {
        effect.setPosition(x, y);
        // The position is set first, so the animation starts from where the finger lifted.
        effect.animate(show);
    }

    /**
     * Picks the side from a touch near an edge, in the order left, right, top, bottom; a touch
     * away from every edge keeps the side.
     */
    public void updateSide(float x, float y) {
        // Each threshold is 10% of the screen. For example, (0.05, 0.95) passes the left test
        // first and picks side 2, not the bottom.
        if (x < 0.1f) {
            startAt(2);
        } else if (x > 0.9f) {
            startAt(1);
        } else if (y < 0.1f) {
            startAt(3);
        } else if (y > 0.9f) {
            startAt(0);
        }
    }

    public void release() {
        effect.release();
        effect = null;
    }

    /**
     * Sets the side and puts the position on the middle of that edge, where the swipe begins; -1
     * is no side yet, which the effects draw as the open screen.
     */
    private void startAt(int edge) {
        effect.setSide(edge);
        // An edge outside 0..3, such as -1, matches no case and leaves the position as it was.
        switch (edge) {
            case 0: effect.setPosition(0.5f, 1f); break;
            case 1: effect.setPosition(1f, 0.5f); break;
            case 2: effect.setPosition(0f, 0.5f); break;
            case 3: effect.setPosition(0.5f, 0f); break;
        }
    }
}
