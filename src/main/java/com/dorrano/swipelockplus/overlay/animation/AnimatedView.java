/*
 * A plain view that hands each draw pass to its CanvasEffect and then schedules another, so it
 * redraws every frame while attached.
 */
package com.dorrano.swipelockplus.overlay.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.dorrano.swipelockplus.effect.CanvasEffect;

/**
 * Draws a {@link CanvasEffect} and asks for the next frame after each one, so the effect's
 * animations show while it is on screen.
 */
@SuppressLint("ViewConstructor")
public class AnimatedView extends View {
    private final CanvasEffect effect;

    public AnimatedView(Context context, CanvasEffect effect) {
        super(context);
        this.effect = effect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        effect.draw(canvas);
        // Asking for the next frame from inside onDraw keeps a continuous loop. Without it the
        // effect would redraw only when something else invalidates the view.
        postInvalidateOnAnimation();
    }
}
