/*
 * Writes each closing-tween value into the curtain's amount and calls finish when that tween ends.
 */
package com.dorrano.swipelockplus.effect;

import com.zendavex.animation.TweenAnimator;

class PathReverseListener implements TweenAnimator.TweenCallback {
	final CurtainView curtain;

	PathReverseListener(CurtainView c) {
		curtain = c;
	}

	@Override
	public void onUpdate(float v) {
		curtain.amount = v;
	}
	@Override
	public void onEnd() {
		curtain.finish();
	}
}
