/*
 * Holds the state an effect shares with its subclasses: side, finger position and screenshot.
 * LockController drives it through setSide, setPosition and animate. Each of these forwards to a
 * hook (setDirection, onSwipe, onAnimateTo) that subclasses override to draw. The end goes out
 * through notifyFinished; because release clears the listener, a finish after release reports
 * nothing.
 */
package com.dorrano.swipelockplus.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Base of every screen-off effect. The effect is fed the finger position as fractions of the
 * screen (0..1) and, when the finger lifts, animates either back to the open screen (show) or on
 * to the dark screen; at the end it reports to its {@link FinishListener}.
 */
public abstract class LockEffect {
    protected Context context;
    /**
     * The view that shows the effect; each subclass creates it.
     */
    protected View view;
    /**
     * The edge the swipe starts from: 0 bottom, 1 right, 2 left, 3 top.
     */
    public int side;
    /**
     * Same value as side, kept for the effects that read it under this name.
     */
    public int direction;
    /**
     * The last finger position, in screen fractions.
     */
    public float posX;
    public float posY;
    /**
     * The value passed to onSwipe as its first argument (the horizontal position).
     */
    public float amount;
    /**
     * The value passed to onSwipe as its second argument (the vertical position).
     */
    public float offset;
    /**
     * Screenshot the effect draws, or null.
     */
    protected Bitmap bitmap;
    /**
     * Package-private; LockController sets it right after construction, and it is null before then
     * and after release.
     */
    FinishListener finishListener;

    protected LockEffect(Context context) {
        this.context = context;
    }

    public void setSide(int side) {
        this.side = side;
        // Goes through setDirection, so a subclass that overrides it sees every side change.
        setDirection(side);
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Stores the finger position and hands it to the onSwipe hook.
     */
    public void setPosition(float x, float y) {
        posX = x;
        posY = y;
        // amount and offset equal x and y here, and onSwipe receives these copies.
        amount = x;
        offset = y;
        onSwipe(amount, offset);
    }

    /**
     * Empty by default, so an effect that draws nothing while swiping needs no override.
     */
    public void onSwipe(float amount, float offset) {
    }

    /**
     * Plays the closing animation: show true goes back to the open screen, false on to the dark
     * one. Effects override this or the onAnimateTo hook it calls.
     */
    protected void animate(boolean show) {
        onAnimateTo(show);
    }

    protected void onAnimateTo(boolean show) {
    }

    /**
     * Does nothing when no listener is set, as after release.
     */
    public void notifyFinished() {
        if (finishListener != null) {
            finishListener.onFinished();
        }
    }

    public void finish() {
        notifyFinished();
    }

    public void release() {
        // Drops the listener and the bitmap; the view and context stay.
        finishListener = null;
        bitmap = null;
    }
}
