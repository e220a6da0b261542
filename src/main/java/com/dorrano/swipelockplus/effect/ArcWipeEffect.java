/*
 * Covers the screen in black up to an edge set by posX, starting from the right edge for side 1
 * and from the left edge otherwise. draw has three states: a half-ellipse that follows posX, a
 * sweep after animate(false) that advances one step per draw call, and a finished rectangle that
 * dismissAnimator widens to the whole screen by moving posX to the far edge. Appear and dismiss
 * are tweens whose listeners write posX and call notifyFinished when done.
 */
package com.dorrano.swipelockplus.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.zendavex.animation.TweenAnimator;

public class ArcWipeEffect extends CanvasEffect
{
	// *** Private members *** //

	private final TweenAnimator.TweenCallback appearListener = new WipeInAnimListener(this);
	private final TweenAnimator.TweenCallback dismissListener = new WipeOutAnimListener(this);

	/**
	 * floor(37.4) is 37, so the sweep lasts 38 draw calls and ends once step reaches 38.
	 */
	private float maxSteps = (float) Math.floor(2.2f * 17);
	private int step = 0;
	private TweenAnimator appearAnimator;
	private TweenAnimator dismissAnimator = new TweenAnimator(400, dismissListener);
	private boolean sweeping = false;
	private boolean finished = false;

	private Paint paint = new Paint();
	private Path path = new Path();

	// *** Construction *** //

	public ArcWipeEffect(Context context) { super(context); }

	@Override
	public void draw(Canvas canvas)
	{
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		paint.setColor(Color.BLACK);
		path.reset();

		if (sweeping)
		{
			float start, dist;

			++step;

			if (side == 1)
			{
				// The radius eases from 0.65 of the gap to the right edge down to 0, while the arc
				// base moves from the right edge to posX * width. For example, posX 0.6 and width
				// 1000 give a radius of 260 and a base that goes from 1000 to 600.
				dist = (1 - posX) * width * 0.65f;
				start = width - easeOutPosition(step, 0f, (1 - posX) * width, maxSteps);
				// f rises slightly above 1 just after t = 1, which would make dist * (1 - f)
				// negative, and Math.abs folds it back to a positive radius.
				dist = Math.abs(easeOutPosition(step, dist, -dist, maxSteps));
				buildArcLeft(start, dist, width, height);
			}
			else
			{
				dist = posX * width * 0.65f;
				start = easeOutPosition(step, 0f, posX * width, maxSteps);
				dist = Math.abs(easeOutPosition(step, dist, -dist, maxSteps));
				buildArcRight(start, dist, height);
			}

			canvas.drawPath(path, paint);

			// The check comes after drawing, so step 38 is still shown. The rectangle then starts
			// at posX * width, where the arc base ended with zero radius.
			if (step > maxSteps)
			{
				sweeping = false;
				finished = true;
				dismissAnimator.animateFloat(posX, side == 1 ? 0f : 1f);
			}
		}
		else if (finished)
		{
			if (side == 1)
			{
				path.moveTo(width, 0);
				path.lineTo(posX * width, 0);
				path.lineTo(posX * width, height);
				path.lineTo(width, height);
				path.lineTo(width, 0);
			}
			else
			{
				path.moveTo(0, 0);
				path.lineTo(posX * width, 0);
				path.lineTo(posX * width, height);
				path.lineTo(0, height);
				path.lineTo(0, 0);
			}

			canvas.drawPath(path, paint);
		}
		else
		{
			// With no sweep, the arc sits at the side's edge. For example, side 0 with posX 0.5
			// and width 1000 gives a half-ellipse reaching 325 px from the left edge.
			if (side == 1)
				buildArcLeft(width, (1 - posX) * width * 0.65f, width, height);
			else
				buildArcRight(0, posX * width * 0.65f, height);

			canvas.drawPath(path, paint);
		}
	}

	@Override
	public void setPosition(float x, float y) { super.setPosition(x, y); }

	@Override
	protected void animate(boolean show)
	{
		if (show)
		{
			appearAnimator = new TweenAnimator(400, appearListener);
			appearAnimator.animateFloat(posX, side == 1 ? 1f : 0f);
		}
		else
			sweeping = true;
	}

	@Override
	public void release()
	{
		super.release();
		paint = null;
		path = null;

		if (appearAnimator != null)
		{
			appearAnimator.release();
			appearAnimator = null;
		}

		if (dismissAnimator != null)
		{
			dismissAnimator.release();
			dismissAnimator = null;
		}
	}

	private void buildArcRight(float start, float radius, int height)
	{
		path.moveTo(0, 0);
		path.lineTo(start, 0);
		path.addArc(start - radius, 0, start + radius, height, -90, 180);
		path.lineTo(start, height);
		path.lineTo(0, height);
		path.lineTo(0, 0);
	}

	private void buildArcLeft(float start, float radius, int width, int height)
	{
		path.moveTo(width, height);
		path.lineTo(start, height);
		path.addArc(start - radius, 0, start + radius, height, 90, 180);
		path.lineTo(start, 0);
		path.lineTo(width, 0);
		path.lineTo(width, height);
	}

	/**
	 * f(t) = 33t⁵ - 106t⁴ + 126t³ - 67t² + 15t, with f(0) = 0, f(1) = 1 and a slope of 0 at t = 1.
	 * change is a delta added to start. t can reach 38/37.
	 */
	private float easeOutPosition(float step, float start, float change, float max)
	{
		float t = step / max;
		float t2 = t * t;
		float t3 = t2 * t;
		// At t = 0.5, f is about 0.906, so most of the motion happens in the first half of the
		// steps.
		float f = 33f * t3 * t2 + -106f * t2 * t2 + t3 * 126f + t2 * -67f + t * 15f;

		return start + change * f;
	}
}
