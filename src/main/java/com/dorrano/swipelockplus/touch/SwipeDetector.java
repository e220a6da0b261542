/*
 * Holds the swipe state that SwipeTouchListener reads and updates: armed lets only one start
 * happen per swipe until reset, and tracking, set once the effect exists, gates move and end
 * reports.
 */
package com.dorrano.swipelockplus.touch;

import android.annotation.SuppressLint;
import android.view.View;

public class SwipeDetector {
    public interface SwipeCallback {
        void onStart();

        void onMove(float x, float y);

        void onEnd(float x, float y, boolean completed);
    }

    View view;
    SwipeCallback callback;
    int viewWidth;
    int viewHeight;
    int edge;
    boolean tracking;
    float threshold;
    boolean armed = true;
    private final View.OnTouchListener touchListener = new SwipeTouchListener(this);

    @SuppressLint("ClickableViewAccessibility")
    public SwipeDetector(SwipeCallback callback, View view, int viewWidth, int viewHeight, int edge) {
        this.callback = callback;
        this.view = view;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.edge = edge;
        this.view.setOnTouchListener(touchListener);
    }

    void reset() {
        armed = true;
        tracking = false;
    }

    void setThreshold(int triggerLength) {
        // Converts a percentage into a screen fraction; example: 30 gives 0.3.
        threshold = triggerLength / 100F;
    }

    void startTracking() {
        tracking = true;
    }

    public void release() {
        // With view null, the listener's view check rejects every later touch.
        view = null;
        callback = null;
    }
}
