/*
 * Drives a ValueAnimator and forwards its frames to a TweenCallback, either as raw values between
 * two floats or as a 0-to-1 progress applied to a set of Tween objects. Each animate call first
 * stops any running animation, then builds a fresh animator from the current duration and
 * interpolator and registers this object as both its end and update listener. The callback must be
 * set, by constructor or setCallback, before an animation starts, since both update and end call
 * it. release drops the callback, the animator's listeners and all held references.
 */
package com.zendavex.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

public class TweenAnimator extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    private ValueAnimator animator;
    private Tween[] tweens = null;
    private TimeInterpolator interpolator;
    private int duration;
    private TweenCallback callback;

    public TweenAnimator() {
    }

    public void setCallback(TweenCallback callback) {
        this.callback = callback;
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    public void stop() {
        // isStarted also covers the start delay, so a pending animation is ended too.
        if (animator != null && animator.isStarted()) {
            // end() jumps to the final value, so update listeners see it and onEnd fires before a
            // following animate call goes on.
            animator.end();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        callback.onEnd();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // In animateFloat this is a value between from and to; in animateTweens it runs from 0 to
        // 1.
        float progress = (float)animation.getAnimatedValue();

        if (tweens != null) {
            for (Tween tween : tweens) {
                // For example, Tween(10, 30) at progress 0.25 becomes 15.
                tween.setProgress(progress);
            }
        }

        callback.onUpdate(progress);
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public TweenAnimator(int duration, TweenCallback callback) {
        this.duration = duration;
        this.callback = callback;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void animateFloat(float from, float to) {
        stop();
        // Cleared so tweens from an earlier animateTweens call stop being updated.
        tweens = null;

        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }

        animator.addListener(this);
        animator.addUpdateListener(this);

        animator.start();
    }

    public void animateTweens(Tween[] tweens, long delay) {
        stop();
        this.tweens = tweens;

        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        // During the start delay isRunning() reports false; stop() ends the pending animation all
        // the same.
        animator.setStartDelay(delay);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }

        animator.addListener(this);
        animator.addUpdateListener(this);

        animator.start();
    }

    public void release() {
        callback = null;

        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator = null;
        }

        interpolator = null;
        tweens = null;
    }

    public interface TweenCallback {
        void onEnd();
        void onUpdate(float progress);
    }

}
