/*
 * Single callback an effect uses to say its closing animation has ended.
 */
package com.dorrano.swipelockplus.overlay;

/**
 * Told when a lock effect has played its last animation to the end.
 */
public interface FinishListener {
    void onFinished();
}
