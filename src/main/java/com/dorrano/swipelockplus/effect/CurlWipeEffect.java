package com.dorrano.swipelockplus.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.zendavex.animation.TweenAnimator;

/**
 * Fills a black quadrilateral from the right edge when side is 1 and from the left edge otherwise;
 * its corners come from posX, posY and progress.
 */
public class CurlWipeEffect extends CanvasEffect
{
    // *** Observers *** //

    private final TweenAnimator.TweenCallback inListener = new CurlInListener(this);
    private final TweenAnimator.TweenCallback outListener = new CurlOutListener(this);
    private final TweenAnimator.TweenCallback curveListener = new CurlCurveListener(this);

    // *** Members *** //

    float progress;

    private TweenAnimator inAnimator;
    private TweenAnimator outAnimator;
    private TweenAnimator curveAnimator;

    private Paint paint = new Paint();
    private Path path = new Path();

    // *** Constructor *** //

    public CurlWipeEffect(Context context)
    {
        super(context);
    }

    // *** Animation methods *** //

    final void startCurveAnimation()
    {
        // A new animator is created on each call. It runs 1 to 0 for side 1 and 0 to 1 otherwise,
        // so progress moves away from the starting edge.
        curveAnimator = new TweenAnimator(200, curveListener);

        float from = side == 1 ? 1f : 0f;
        float to = side == 1 ? 0f : 1f;
        curveAnimator.animateFloat(from, to);
    }

    // *** Overrides / Implementations *** //

    @Override
    public void setSide(int side)
    {
        super.setSide(side);
        // This reads the value stored by super.setSide, so progress always starts at the chosen
        // side's edge: 1 for side 1, otherwise 0.
        progress = this.side == 1 ? 1f : 0f;
    }

    @Override
    public void draw(Canvas canvas)
    {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        paint.setColor(Color.BLACK);
        path.reset();

        if (side == 1)
            buildRightCurve(posX, posY, width, height);
        else
            buildLeftCurve(posX, posY, width, height);

        // Once release has run, paint and path are null, so draw must not be called after it.
        canvas.drawPath(path, paint);
    }

    @Override
    protected void animate(boolean show)
    {
        if (show)
        {
            inAnimator = new TweenAnimator(200, inListener);
            // Show drives posX to the side's own edge, and hide drives it to the opposite edge.
            inAnimator.animateFloat(posX, side == 1 ? 1f : 0f);
        }
        else
        {
            outAnimator = new TweenAnimator(200, outListener);
            outAnimator.animateFloat(posX, side == 1 ? 0f : 1f);
        }
    }

    @Override
    public void release()
    {
        super.release();
        path = null;
        paint = null;

        if (inAnimator != null)
        {
            inAnimator.release();
            inAnimator = null;
        }

        if (outAnimator != null)
        {
            outAnimator.release();
            outAnimator = null;
        }

        if (curveAnimator != null)
        {
            curveAnimator.release();
            curveAnimator = null;
        }
    }

    // *** Private methods *** //

    private void buildRightCurve(float x, float y, int width, int height)
    {
        // The top corner trails progress by up to 0.4 of the width. For example, progress 1 and
        // x 0.5 put it at 0.8 * width.
        float left = progress - (1f - x) * 0.4f;

        // This reduces to width - (1 - x) * width / y. For example, x 0.5, y 1
        // and width 1000 give 500. A y of 0 with x below 1 gives -Infinity, which is
        // clamped to 0.
        float bottom = width - ((1f - x) * width / (y * height)) * height;
        if (bottom < 0)
            bottom = 0;

        path.moveTo(width, 0);
        path.lineTo(left * width, 0);
        path.lineTo(bottom, height);
        path.lineTo(width, height);
        path.lineTo(width, 0);
    }

    private void buildLeftCurve(float x, float y, int width, int height)
    {
        float right = progress + x * 0.4f;
        // This mirrors the right curve as x * width / y, clamped to width. For example,
        // x 0.25, y 0.5 and width 1000 give 500.
        float bottom = x * width / (y * height) * height;
        if (bottom > width)
            bottom = width;

        path.moveTo(0, 0);
        path.lineTo(right * width, 0);
        path.lineTo(bottom, height);
        path.lineTo(0, height);
        path.lineTo(0, 0);
    }
}
