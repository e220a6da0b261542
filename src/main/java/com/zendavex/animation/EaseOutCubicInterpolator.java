/*
 * Ease-out cubic timing: (input - 1) cubed plus 1, so 0.5 maps to 0.875.
 */
package com.zendavex.animation;

import android.animation.TimeInterpolator;

public class EaseOutCubicInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        input--;
        return input * input * input + 1;
    }
}
