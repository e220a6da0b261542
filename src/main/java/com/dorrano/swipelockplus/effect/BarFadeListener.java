package com.dorrano.swipelockplus.effect;

import com.zendavex.animation.Tween;
import com.zendavex.animation.TweenAnimator;

class BarFadeListener implements TweenAnimator.TweenCallback {
	final BarsView.Bar bar;

	BarFadeListener(BarsView.Bar b) {
		bar = b;
	}

	@Override
	public void onUpdate(float v) {
	}
	@Override
	public void onEnd() {
		// started allows a single fade-out: the end of the fade finds it at 1 and stops.
		if(bar.started == 0) {
			bar.started = 1;
			// after the first run, fade the bar out from its current alpha
			bar.alpha = new Tween(
					bar.alpha.getValue(), 0f
			);
			bar.animator.setDuration(1200);
			bar.animator.animateTweens(
					new Tween[]{bar.alpha}, 0L
			);
		}
	}
}
