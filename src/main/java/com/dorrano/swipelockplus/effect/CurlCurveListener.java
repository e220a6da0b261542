/*
 * Drives a CurlWipeEffect's progress field from the curve tween. This is the last phase of the
 * curl, so its end calls finish.
 */
package com.dorrano.swipelockplus.effect;

import com.zendavex.animation.TweenAnimator;

/**
 * Animates progress rather than posX, and finishes the effect at the end.
 */
class CurlCurveListener implements TweenAnimator.TweenCallback {
	final CurlWipeEffect effect;

	CurlCurveListener(CurlWipeEffect effect) {this.effect = effect;}
	@Override
	public void onUpdate(float v) {
		effect.progress = v;
	}
	@Override
	public void onEnd() {
		effect.finish();
	}
}
