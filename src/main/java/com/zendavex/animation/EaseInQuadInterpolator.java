/*
 * Ease-in quadratic timing: returns input squared, so 0.5 maps to 0.25.
 */
package com.zendavex.animation;

import android.animation.TimeInterpolator;

public class EaseInQuadInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        return input * input;
    }
}
