/*
 * Runs an action when ticks since the last reset reach a threshold.
 */
package com.zendavex.util;

public class CallbackCounter {
    private Runnable action;
    private int threshold;
    private int count;

    public CallbackCounter(Runnable action) {
        this.action = action;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
        reset();
    }

    public void reset() {
        count = 0;
    }

    public void tick() {
        count++;
        // Exact match only: threshold 3 runs on the third tick, not later ones.
        if (count == threshold) {
            action.run();
        }
    }

}
