/*
 * Ease-in cubic timing: returns input cubed, so 0.5 maps to 0.125.
 */
package com.zendavex.animation;

import android.animation.TimeInterpolator;

public class EaseInCubicInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        return input * input * input;
    }
}
