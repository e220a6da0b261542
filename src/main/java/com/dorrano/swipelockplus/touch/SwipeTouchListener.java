/*
 * Turns touches on the detector's view into swipe callbacks: a down starts a swipe once, moves are
 * reported while tracking, and an up decides completion by comparing the lifted position with the
 * threshold for the configured edge.
 */
package com.dorrano.swipelockplus.touch;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class SwipeTouchListener implements View.OnTouchListener {
    final SwipeDetector detector;

    SwipeTouchListener(SwipeDetector detector) {
        this.detector = detector;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Touches from another view, or any touch after release, are not consumed.
        if (v != detector.view) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (detector.armed) {
                    detector.armed = false;
                    detector.callback.onStart();
                }
                // A down is consumed even when not armed, so the rest of the gesture still reaches
                // this listener.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (detector.tracking) {
                    // Raw coordinates become screen fractions; example: raw x 540 on a width of
                    // 1080 gives 0.5.
                    detector.callback.onMove(event.getRawX() / detector.viewWidth, event.getRawY() / detector.viewHeight);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (detector.tracking) {
                    detector.tracking = false;
                    float x = event.getRawX() / detector.viewWidth;
                    float y = event.getRawY() / detector.viewHeight;
                    boolean uncovered = false;
                    // The edge decides which axis and direction must pass the threshold
                    switch (detector.edge) {
                        case 0:
                            // Example: a threshold of 0.3 completes only when y is below 0.7.
                            uncovered = y < 1F - detector.threshold;
                            break;
                        case 1:
                            uncovered = x < 1F - detector.threshold;
                            break;
                        case 2:
                            // Example: a threshold of 0.3 completes only when x is above 0.3; an
                            // unknown edge leaves the swipe incomplete.
                            uncovered = x > detector.threshold;
                            break;
                        case 3:
                            uncovered = y > detector.threshold;
                            break;
                    }
                    detector.callback.onEnd(x, y, uncovered);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
