/*
 * Draws a black curtain whose outline is two cubic curves defined in a 720 x 1280 reference frame
 * and scaled to the canvas. Each curve is blended linearly between two keyframe segments by a
 * factor derived from amount, which the two path listeners set on every tween update. Direction 1
 * anchors the curtain to the right edge and any other value to the left. Closing sets reverse,
 * which switches both draw routines to their closing keyframes.
 */
package com.dorrano.swipelockplus.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.zendavex.animation.TweenAnimator;

public class CurtainView extends CanvasEffect {
	private TweenAnimator forwardAnimator;
	private TweenAnimator reverseAnimator;

	private boolean reverse = false;
	private final TweenAnimator.TweenCallback forwardListener = new PathForwardListener(this);
	private final TweenAnimator.TweenCallback reverseListener = new PathReverseListener(this);

	private Paint paint;
	private Path path;

	public CurtainView(Context context) {
		super(context);
		paint = new Paint();
		path = new Path();
	}

	/**
	 * draw appends a curve from the path's current point through control1 and control2 to corner,
	 * scaled to pixels; it writes into the shared path, not the canvas.
	 */
	private class CurveSegment {
		public PointF anchor, corner;
		PointF control1, control2;
		CurveSegment(float x1, float y1, float x2, float y2,
					 float x3, float y3, float x4, float y4) {
			anchor = new PointF(x1, y1);
			corner = new PointF(x2, y2);
			control1 = new PointF(x3, y3);
			control2 = new PointF(x4, y4);
		}
		public void draw(Canvas c, float scaleX, float scaleY) {
			path.cubicTo(
					control1.x * scaleX,
					control1.y * scaleY,
					control2.x * scaleX,
					control2.y * scaleY,
					corner.x * scaleX,
					corner.y * scaleY);
		}
	}

	/**
	 * Non-reverse: a stays 1 below f 0.5, then falls to 0 at f 1 (f 0.75 gives 0.5); at a 0 every
	 * point lies on x 720, so the curtain collapses to the right edge. Reverse: a = 1 - 2f, so f 0
	 * reaches corners (0,0) and (0,1280) and covers the canvas.
	 */
	private void drawForward(Canvas canvas, float f, int width, int height) {
		float a;
		CurveSegment a0, a1, b0, b1;

		if(reverse) {
			a0 = new CurveSegment(720, 0, 470, 25, 710, 0, 500, 0);
			a1 = new CurveSegment(720, 0, 0, 0, 710, 0, 0, 0);

			b0 = new CurveSegment(470, 25, 0, 1280, 260, 120, 0, 1280);
			b1 = new CurveSegment(0, 0, 0, 1280, 0, 0, 0, 1280);
			a = 1.0f - (f / 0.5f);

		}
		else {
			if(f < 0.5) {
				a0 = new CurveSegment(720, 0, 720, 25, 720, 0, 720, 0);
				a1 = new CurveSegment(720, 0, 470, 25, 710, 0, 500, 0);

				b0 = new CurveSegment(720, 25, 720, 1280, 720, 25, 720, 1280);
				b1 = new CurveSegment(470, 25, 0, 1280, 260, 120, 0, 1280);
				a = 1.0f;
			} else {
				a0 = new CurveSegment(720, 0, 720, 25, 720, 0, 720, 0);
				a1 = new CurveSegment(720, 0, 470, 25, 710, 0, 500, 0);

				b0 = new CurveSegment(720, 25, 720, 1280, 720, 25, 720, 1280);
				b1 = new CurveSegment(470, 25, 0, 1280, 260, 120, 0, 1280);
				a = 1.0f - ((f - 0.5f) / 0.5f);
			}
		}
		// Width 1080 gives scaleX 1.5, so corner x 470 lands at 705 px; the raw-pixel moveTo and
		// lineTo agree because 720 * scaleX equals width.
		float scaleX = width / 720f;
		float scaleY = height / 1280f;
		path.moveTo(width, 0);
		interpolate(a0, a1, a).draw(canvas, scaleX, scaleY);
		interpolate(b0, b1, a).draw(canvas, scaleX, scaleY);
		path.lineTo(width, height);
		path.lineTo(width, 0);
	}

	@Override
	public void setDirection(int dir) {
		super.setDirection(dir);
	}

	@Override
	public void draw(Canvas canvas) {
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		// Both draw routines append to path, so without this reset each frame would add onto the
		// previous outline.
		path.reset();
		// populate path depending on amount
		if(direction == 1) {
			drawForward(canvas, amount, width, height);
		}
		else {
			drawBackward(canvas, amount, width, height);
		}
		paint.setColor(Color.BLACK);
		canvas.drawPath(path, paint);
	}

	@Override
	protected void onAnimateTo(boolean opening) {
		if(opening) {
			forwardAnimator = new TweenAnimator(200, forwardListener);
			forwardAnimator.animateFloat(amount, (direction == 1) ? 1f : 0f);
		}
		else {
			reverse = true;
			// An opening tween still running no longer moves the curtain.
			if(forwardAnimator != null) {
				forwardAnimator.release();
			}
			reverseAnimator = new TweenAnimator(200, reverseListener);
			reverseAnimator.animateFloat(amount, (direction == 1) ? 0f : 1f);
		}
	}

	@Override
	public void release() {
		super.release();
		paint = null;
		path = null;
		if(forwardAnimator != null) {
			forwardAnimator.release();
			forwardAnimator = null;
		}
		if(reverseAnimator != null) {
			reverseAnimator.release();
			reverseAnimator = null;
		}
	}

	/**
	 * Mirrors drawForward from the left edge, where a 0 puts every point on x 0. Non-reverse: a =
	 * 2f up to f 0.5, then 1. Reverse: a = 2f - 1, so f 1 reaches corners (720,0) and (720,1280)
	 * and covers the canvas.
	 */
	private void drawBackward(Canvas canvas, float f, int width, int height) {
		float a;
		CurveSegment a0, a1, b0, b1;
		if(reverse) {
			a0 = new CurveSegment(0, 0, 250, 25, 10, 0, 220, 0);
			a1 = new CurveSegment(0, 0, 720, 0, 0, 0, 720, 0);

			b0 = new CurveSegment(250, 25, 720, 1280, 460, 120, 720, 1280);
			b1 = new CurveSegment(720, 0, 720, 1280, 720, 0, 720, 1280);
			a = ((f - 0.5f) / 0.5f);
		}
		else {
			if(f > 0.5) {
				a0 = new CurveSegment(0, 0, 0, 25, 0, 0, 0, 25);
				a1 = new CurveSegment(0, 0, 250, 25, 10, 0, 220, 0);

				b0 = new CurveSegment(0, 25, 0, 1280, 0, 25, 0, 1280);
				b1 = new CurveSegment(250, 25, 720, 1280, 460, 120, 720, 1280);
				a = 1.0f;
			}
			else {
				a0 = new CurveSegment(0, 0, 0, 25, 0, 0, 0, 25);
				a1 = new CurveSegment(0, 0, 250, 25, 10, 0, 220, 0);

				b0 = new CurveSegment(0, 25, 0, 1280, 0, 25, 0, 1280);
				b1 = new CurveSegment(250, 25, 720, 1280, 460, 120, 720, 1280);
				a = f / 0.5f;
			}
		}
		float scaleX = width / 720f;
		float scaleY = height / 1280f;
		path.moveTo(0, 0);
		interpolate(a0, a1, a).draw(canvas, scaleX, scaleY);
		interpolate(b0, b1, a).draw(canvas, scaleX, scaleY);
		path.lineTo(0, height);
		path.lineTo(0, 0);
	}

	/**
	 * Each coordinate becomes a + (b - a) * t; t 0.5 moves anchor x from 720 toward 470, giving
	 * 595. t is not clamped.
	 */
	private CurveSegment interpolate(CurveSegment a, CurveSegment b, float amount) {
		float x1 = a.anchor.x + ((b.anchor.x - a.anchor.x) * amount);
		float y1 = a.anchor.y + ((b.anchor.y - a.anchor.y) * amount);
		float x2 = a.corner.x + ((b.corner.x - a.corner.x) * amount);
		float y2 = a.corner.y + ((b.corner.y - a.corner.y) * amount);

		float x3 = a.control1.x + ((b.control1.x - a.control1.x) * amount);
		float y3 = a.control1.y + ((b.control1.y - a.control1.y) * amount);
		float x4 = a.control2.x + ((b.control2.x - a.control2.x) * amount);
		float y4 = a.control2.y + ((b.control2.y - a.control2.y) * amount);

		return new CurveSegment(x1, y1, x2, y2, x3, y3, x4, y4);
	}
}
