/*
 * Linear interpolation between from and to, starting at from: Tween(10, 30) at progress 0.5 gives
 * 20.
 */
package com.zendavex.animation;

public class Tween {
    private float from;
    private float to;
    private float current;

    public Tween(float from, float to) {
        this.from = from;
        this.to = to;
        this.current = from;
    }

    public float getValue() {
        return current;
    }

    public void setProgress(float progress) {
        current = from + progress * (to - from);
    }
}
