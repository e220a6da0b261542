/*
 * Runs the first curl phase: tween values become posX. Its end chains into the curve animation, so
 * the curl continues without a pause.
 */
package com.dorrano.swipelockplus.effect;

import com.zendavex.animation.TweenAnimator;

/**
 * Drives posX, then starts the curve animation instead of finishing.
 */
class CurlOutListener implements TweenAnimator.TweenCallback {
	final CurlWipeEffect effect;

	CurlOutListener(CurlWipeEffect effect) {this.effect = effect;}

	@Override
	public void onUpdate(float v) {
		effect.posX = v;
	}
	@Override
	public void onEnd() {
		effect.startCurveAnimation();
	}
}
