/*
 * Darkens the whole canvas with black whose alpha grows with the distance of posX or posY from the
 * side's start edge. The distance is scaled by 1.5, so the canvas is fully opaque from two thirds
 * of the way. animate runs the single 400 ms tween built in the constructor on that coordinate,
 * and ProgressListener writes each value back and reports the end.
 */
package com.dorrano.swipelockplus.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import com.zendavex.animation.TweenAnimator;

public class ColorFadeEffect extends CanvasEffect
{
    // *** Observers *** //
    private final TweenAnimator.TweenCallback progressListener = new ProgressListener(this);

    // *** Members *** //
    private TweenAnimator colorAnimator;

    // *** Constructor *** //
    public ColorFadeEffect(Context context)
    {
        super(context);
        colorAnimator = new TweenAnimator(400, progressListener);
    }

    // *** Overrides / Implementations *** //
    @Override
    public void draw(Canvas canvas)
    {
        float val = 0;

        // Sides 0 and 3 use posY and sides 1 and 2 use posX. Any other side leaves val at 0, so
        // the canvas stays transparent. For example, side 2 with posX 0.4 gives 0.6 * 255 = 153.
        switch (side)
        {
            case 0:
                val = (1 - posY) * 1.5f;
                break;
            case 1:
                val = (1 - posX) * 1.5f;
                break;
            case 2:
                val = posX * 1.5f;
                break;
            case 3:
                val = posY * 1.5f;
                break;
        }

        val *= 255;

        int alpha = (int) (val > 255 ? 255 : val);
        canvas.drawColor(Color.argb(alpha, 0, 0, 0));
    }

    @Override
    protected void animate(boolean show)
    {
        // Show moves the coordinate to the value that gives alpha 0. Hide moves it to the value
        // that gives 1.5 * 255, which is clamped to fully opaque.
        if (show)
            switch (side)
            {
                case 0: colorAnimator.animateFloat(posY, 1f); break;
                case 1: colorAnimator.animateFloat(posX, 1f); break;
                case 2: colorAnimator.animateFloat(posX, 0f); break;
                case 3: colorAnimator.animateFloat(posY, 0f); break;
            }
        else
            switch (side)
            {
                case 0: colorAnimator.animateFloat(posY, 0f); break;
                case 1: colorAnimator.animateFloat(posX, 0f); break;
                case 2: colorAnimator.animateFloat(posX, 1f); break;
                case 3: colorAnimator.animateFloat(posY, 1f); break;
            }
    }

    @Override
    public void release()
    {
        super.release();
        if (colorAnimator != null)
        {
            colorAnimator.release();
            colorAnimator = null;
        }
    }
}
