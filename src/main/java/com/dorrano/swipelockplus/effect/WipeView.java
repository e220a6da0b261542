/*
 * Draws a black polygon whose inner point is (posX, posY) scaled to the canvas; side 1 fills from
 * the right edge, any other side from the left. animate and startSweep each create a new
 * 200-length animator wired to one of three listeners made once per view, and draw reads posX and
 * tilt every frame.
 */
package com.dorrano.swipelockplus.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.zendavex.animation.TweenAnimator;

public class WipeView extends CanvasEffect {

    private Paint fillPaint;

    private Path wipePath;

    private TweenAnimator slideAnim;

    private TweenAnimator sweepAnim;

    float tilt;

    private final TweenAnimator.TweenCallback slideInListener =
            new WipeSlideInListener(this);

    private final TweenAnimator.TweenCallback slideOutListener =
            new WipeSlideOutListener(this);

    private final TweenAnimator.TweenCallback sweepListener =
            new WipeSweepListener(this);

    public WipeView(Context context) {
        super(context);
        fillPaint = new Paint();
        wipePath = new Path();
    }

    /**
     * Polygon anchored on the right edge; with tilt 1 its top and bottom corners sit on that edge,
     * so a canvas 1000 wide with posX 0.4 gives a triangle reaching to x 400.
     */
    private void buildSweepPath(float xIn, float yIn, int w, int h) {
        wipePath.moveTo(w, 0);
        wipePath.lineTo(tilt * w, 0);
        wipePath.lineTo(xIn * w, yIn * h);
        wipePath.lineTo(tilt * w, h);
        wipePath.lineTo(w, h);
        wipePath.lineTo(w, 0);
    }

    final void startSweep() {
        sweepAnim = new TweenAnimator(200, sweepListener);
        sweepAnim.animateFloat(side == 1 ? 1 : 0,
                side == 1 ? 0 : 1);
    }

    @Override
    public void setSide(int side) {
        super.setSide(side);
        // Puts the top and bottom corners on the filled side's edge: 1 for the right, 0 for the
        // left.
        tilt = this.side == 1 ? 1 : 0;
    }

    @Override
    public void draw(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // The path builders only append, so the path is cleared each frame.
        wipePath.reset();
        if (side == 1) {
            buildSweepPath(posX, posY, width, height);
        } else {
            buildSlidePath(posX, posY, width, height);
        }
        fillPaint.setColor(Color.BLACK);
        canvas.drawPath(wipePath, fillPaint);
    }

    private void buildSlidePath(float xIn, float yIn, int w, int h) {
        wipePath.moveTo(0, 0);
        wipePath.lineTo(tilt * w, 0);
        wipePath.lineTo(xIn * w, yIn * h);
        wipePath.lineTo(tilt * w, h);
        wipePath.lineTo(0, h);
        wipePath.lineTo(0, 0);
    }

    @Override
    protected void animate(boolean play) {
        // The tween starts from the current posX; for side 1, play targets 1, the right edge, and
        // the other case targets 0, with the targets swapped for any other side.
        if (play) {
            slideAnim = new TweenAnimator(200, slideInListener);
            slideAnim.animateFloat(posX, side == 1 ? 1
                    : 0);
        } else {
            slideAnim = new TweenAnimator(200, slideOutListener);
            slideAnim.animateFloat(posX, side == 1 ? 0
                    : 1);
        }
    }

    @Override
    public void release() {
        super.release();
        fillPaint = null;
        wipePath = null;
        if (slideAnim != null) {
            slideAnim.release();
            slideAnim = null;
        }
        if (sweepAnim != null) {
            sweepAnim.release();
            sweepAnim = null;
        }
    }
}
