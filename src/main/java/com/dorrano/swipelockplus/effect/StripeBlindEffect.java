/*
 * Slices the bitmap into eight vertical strips that slide down and fade as the swipe crosses them.
 * Each StripeAnim owns one animator and two tweens: position goes from 0 to 1 and alpha from 255
 * to 50. reveal plays these forward, and conceal plays from the current values back to 0 and 255.
 * setPosition tracks selectedIndex, the strip farthest from the side's start edge reached so far.
 * animate staggers the strips 75 ms apart and times slideAnimator to end with the last strip, so
 * ResetListener can clear the selection and report completion.
 */
package com.dorrano.swipelockplus.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zendavex.animation.EaseInQuadInterpolator;
import com.zendavex.animation.EaseOutCubicInterpolator;
import com.zendavex.animation.Tween;
import com.zendavex.animation.TweenAnimator;

public class StripeBlindEffect extends CanvasEffect
{
	// *** Inner classes *** //

	static class StripeAnim
	{
		// *** Observers *** //

		private final TweenAnimator.TweenCallback showListener;
		private final TweenAnimator.TweenCallback hideListener;

		// *** Members *** //

		boolean animating;
		private TweenAnimator animator;

		private Tween positionAnim;
		private Tween alphaAnim;
		private float endPosition;
		private float endAlpha;

		// *** Constructor *** //

		StripeAnim(float endPosition, float endAlpha)
		{
			showListener = new SilentAnimListener(this);
			hideListener = new ConcealListener(this);

			animating = false;

			this.endPosition = endPosition;
			this.endAlpha = endAlpha;

			animator = new TweenAnimator();
			resetValues();
		}

		// *** Misc methods *** //

		final void resetValues()
		{
			positionAnim = new Tween(0, endPosition);
			alphaAnim = new Tween(255, endAlpha);
		}

		// *** Getters / Setters *** //

		float getAlpha() { return alphaAnim.getValue(); }

		public float getPosition() { return positionAnim.getValue(); }

		public boolean isAnimating() { return animating; }

		// *** Animation methods *** //

		void conceal(long delay)
		{
			animator.stop();

			animator.setCallback(hideListener);
			animator.setInterpolator(new EaseOutCubicInterpolator());
			animator.setDuration(800);
			// The tweens are rebuilt from the current values, so the strip starts from where it is
			// rather than jumping.
			positionAnim = new Tween(positionAnim.getValue(), 0);
			alphaAnim = new Tween(alphaAnim.getValue(), 255);
			animator.animateTweens(new Tween[]{ positionAnim, alphaAnim }, delay);
		}

		void reveal(long delay)
		{
			animator.stop();

			animator.setCallback(showListener);
			animator.setInterpolator(new EaseInQuadInterpolator());
			animator.setDuration(800);
			animator.animateTweens(new Tween[]{ positionAnim, alphaAnim }, delay);

			// The flag is set on every reveal, and showStrip checks it so that repeated
			// setPosition calls do not restart a strip.
			animating = true;
		}

		// *** Overrides / Implementations *** //

		public void release()
		{
			animator.release();
			animator = null;
		}
	}

	// *** Observers *** //

	private final TweenAnimator.TweenCallback resetListener = new ResetListener(this);

	// *** Members *** //

	int selectedIndex;
	private StripeAnim[] strips;
	private Paint paint;
	private TweenAnimator slideAnimator;

	// *** Construction *** //

	public StripeBlindEffect(Context context)
	{
		super(context);
		slideAnimator = new TweenAnimator(0, resetListener);

		selectedIndex = -1;
		paint = new Paint();
		strips = new StripeAnim[8];

		for (int i = 0; i < strips.length; i++)
			strips[i] = new StripeAnim(1f, 50f);
	}

	// *** Misc methods *** //

	private void showStrip(int index)
	{
		if (strips[index].isAnimating())
			return;

		strips[index].reveal(0);
	}

	private void revealStrips()
	{
		// Strips nearest the selection go first. For example, side 1 with selectedIndex 3 reveals
		// strips 2, 1 and 0 at 0, 75 and 150 ms.
		if (side == 1)
			for (int i = 0; i < selectedIndex; i++)
				strips[i].reveal((selectedIndex - 1 - i) * 75);
		else
			for (int i = 0; i < 8 - selectedIndex - 1; i++)
				strips[selectedIndex + i + 1].reveal(i * 75);
	}

	private void concealStrips()
	{
		if (side == 1)
			for (int i = 0; i < 8 - selectedIndex; i++)
				strips[selectedIndex + i].conceal(i * 75);
		else
			for (int i = 0; i < selectedIndex + 1; i++)
				strips[i].conceal((selectedIndex - i) * 75);
	}

	// *** Overrides / Implementations *** //

	@Override
	public void draw(Canvas canvas)
	{
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		canvas.drawARGB(255, 0, 0, 0);
		if (bitmap == null) return;

		Rect srcRect = new Rect(0, 0, 0, height);
		Rect dstRect = new Rect(0, 0, 0, height);
		// Integer division leaves width % 8 columns at the right black. For example, width 1085
		// gives strips 135 wide and 5 black columns.
		int stripWidth = width / 8;

		for (int i = 0; i < 8; i++)
		{
			srcRect.left = i * stripWidth;
			srcRect.right = srcRect.left + stripWidth;

			dstRect.left = i * stripWidth;
			dstRect.top = (int) (strips[i].getPosition() * height);
			dstRect.right = dstRect.left + stripWidth;
			dstRect.bottom = dstRect.top + height;

			paint.setAlpha((int) strips[i].getAlpha());
			canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
		}
	}

	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		
		// Positions within 0.01 of the side's start edge are ignored. For example, x 0.3
		// gives index 2, and the far edge, 1, the last strip.
		if (side == 1 ? x < 0.99 : x > 0.01)
		{
			int index = Math.min((int)(x * 8), strips.length - 1);

			// The selection only moves away from the start edge. For example, side 0 with
			// selectedIndex 3 and x 0.2 gives index 1, and selectedIndex stays 3.
			if (selectedIndex == -1)
				selectedIndex = index;
			else
				if (side == 1 ? index < selectedIndex : index > selectedIndex) selectedIndex = index;

			// Every strip from index to the start edge is passed to showStrip.
			if (side == 1)
				for (int i = index; i < strips.length; i++)
					showStrip(i);
			else
				for (int i = 0; i <= index; i++)
					showStrip(i);
		}
	}

	@Override
	protected void animate(boolean show)
	{
		if (show)
		{
			if (selectedIndex != -1)
			{
				concealStrips();
				// The duration is the largest conceal delay plus 800 ms. For example, side 1 with
				// selectedIndex 3 conceals strips 3 to 7 at 0 to 300 ms, so the tween runs 1100
				// ms.
				slideAnimator.setDuration(800 + 75 * (side == 1 ? 8 - selectedIndex - 1 : selectedIndex));
				slideAnimator.animateFloat(0, 1);
			}
			else
			{
				slideAnimator.setDuration(100);
				slideAnimator.animateFloat(0, 1);
			}
		}
		else
		{
			revealStrips();
			// The duration matches the last reveal delay plus 800 ms. With no selection, side 1
			// reveals nothing and waits 650 ms. Other sides reveal all eight strips, the last
			// after 525 ms, over 1325 ms.
			slideAnimator.setDuration(800 + 75 * (side == 1 ? selectedIndex - 1 : 8 - selectedIndex - 2));
			slideAnimator.animateFloat(0, 1);
		}
	}

	@Override
	public void release()
	{
		super.release();
		paint = null;

		for (int i = 0; i < strips.length; i++)
		{
			strips[i].release();
			strips[i] = null;
		}

		strips = null;

		if (slideAnimator != null)
		{
			slideAnimator.release();
			slideAnimator = null;
		}
	}
}
