/*
 * Closes the screen by slicing the bitmap into 16 vertical strips that each slide and fade on
 * their own tween, started in staggered order. Opening skips the effect and finishes at once.
 * Alongside the strips, a 3800 ms float tween drives finishListener. When a strip's first tween
 * ends, BarFadeListener fades it to fully transparent.
 */
package com.dorrano.swipelockplus.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zendavex.animation.EaseOutCubicInterpolator;
import com.zendavex.animation.Tween;
import com.zendavex.animation.TweenAnimator;

public class BarsView extends CanvasEffect {
	private final TweenAnimator.TweenCallback finishListener = new BarsFinishListener(this);
	private TweenAnimator animator;
	private Bar bars[];
	private Paint paint;

	public BarsView(Context context) {
		super(context);
		paint = new Paint();
		bars = new Bar[16];
		for(int i = 0; i < bars.length; i++) {
			// Each strip ends at a random top offset in [-2, 2) canvas heights and at alpha 50 of
			// 255.
			bars[i] = new Bar((float)((Math.random() - 0.5) * 4.0), 50f);
		}
	}

	/**
	 * Delays are multiples of 37 ms. With direction 0 they ripple out from column amt = amount *
	 * 16; amount 0.5 gives amt 8, so bars 8 and 9 start at 0 ms and bars 7 and 10 at 37 ms. amt
	 * indexes bars, so it must stay in 0..15.
	 */
	private void staggerBars() {
		long offset = 37L;
		if(direction == 0) {
			int amt = (int)(amount * 16);
			for(int i = 0; i <= amt; i++) {
				bars[i].start((amt - i) * offset);
			}
			for(int i = amt + 1; i < 16; i++) {
				bars[i].start((i - amt - 1) * offset);
			}
		}
		else {
			// Direction 1 sweeps from the right edge (bar 15 at 0 ms, bar 0 at 555 ms); any other
			// nonzero value sweeps from the left.
			for(int j = 0; j < 16; j++) {
				int i = (direction == 1) ? 15 - j : j;
				bars[j].start(i * offset);
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		canvas.drawARGB(0xff, 0x00, 0x00, 0x00);
		if(bitmap != null) {
			Rect src = new Rect(0, 0, 0, height);
			Rect dst = new Rect(0, 0, 0, height);
			// Integer division: width 1080 gives 67 px strips, leaving the last 8 columns undrawn.
			// Each strip keeps its source columns and is moved by top * height.
			int barWidth = width / 16;
			for(int i = 0; i < 16; i++) {
				src.left = (barWidth * i);
				src.right = src.left + barWidth;
				dst.left = src.left;
				dst.top = (int) (bars[i].getTop() * height);
				dst.right = dst.left + barWidth;
				dst.bottom = dst.top + height;
				paint.setAlpha((int)bars[i].getAlpha());
				canvas.drawBitmap(bitmap, src, dst, paint);
			}
		}
	}

	@Override
	protected void onAnimateTo(boolean opening) {
		if(opening) {
			finish();
		}
		else {
			// closing with bars
			staggerBars();
			animator = new TweenAnimator(3800, finishListener);
			animator.animateFloat(0f, 1f);
		}
	}

	@Override
	public void release() {
		super.release();
		paint = null;
		for(int i = 0; i < 16; i++) {
			bars[i].release();
			bars[i] = null;
		}
		bars = null;
		if(animator != null) {
			animator.release();
			animator = null;
		}
	}

	static class Bar {
		private Tween top;
		Tween alpha;
		TweenAnimator animator;
		int started;

		Bar(float t, float a) {
			top = new Tween(0f, t);
			alpha = new Tween(255f, a);
			animator = new TweenAnimator(2000, new BarFadeListener(this));
		}

		float getAlpha() {
			return alpha.getValue();
		}

		public float getTop() {
			return top.getValue();
		}

		/**
		 * Resetting started lets BarFadeListener run its fade once per start.
		 */
		void start(long time) {
			started = 0;
			animator.setInterpolator(new EaseOutCubicInterpolator());
			animator.animateTweens(
					new Tween[]{ top, alpha },
					time
			);
		}

		public void release() {
			animator.release();
			animator = null;
		}
	}

}
