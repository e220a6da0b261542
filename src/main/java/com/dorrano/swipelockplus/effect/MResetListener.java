package com.dorrano.swipelockplus.effect;

import com.zendavex.animation.TweenAnimator;

/**
 * Drives posX, then starts the curve animation instead of finishing.
 */
class MResetListener implements TweenAnimator.TweenCallback {
	final CurlWipeEffect motion;

	MResetListener(CurlWipeEffect m) {motion = m;}

	@Override
	public void onUpdate(float v) {
		motion.posX = v;
	}
	@Override
	public void onEnd() {
		motion.startCurveAnimation();
	}
}
