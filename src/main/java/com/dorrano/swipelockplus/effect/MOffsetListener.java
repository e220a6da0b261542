package com.dorrano.swipelockplus.effect;

import com.zendavex.animation.TweenAnimator;

/**
 * Animates progress rather than posX, and finishes the effect at the end.
 */
class MOffsetListener implements TweenAnimator.TweenCallback {
	final CurlWipeEffect motion;

	MOffsetListener(CurlWipeEffect m) {motion = m;}
	@Override
	public void onUpdate(float v) {
		motion.progress = v;
	}
	@Override
	public void onEnd() {
		motion.finish();
	}
}
