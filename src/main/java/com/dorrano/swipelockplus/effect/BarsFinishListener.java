/*
 * Ends the bars effect when its driving tween completes. The tween's per-frame values are not
 * used, because the bars animate on their own.
 */
package com.dorrano.swipelockplus.effect;

import com.zendavex.animation.TweenAnimator;

/**
 * Ignores updates because the bars have their own animators; this only ends the effect.
 */
class BarsFinishListener implements TweenAnimator.TweenCallback {
	final BarsView bars;

	BarsFinishListener(BarsView b) {
		bars = b;
	}

	@Override
	public void onUpdate(float v) {
	}
	@Override
	public void onEnd() {
		bars.finish();
	}
}
