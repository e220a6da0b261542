package com.dorrano.swipelockplus.effect;

import com.zendavex.animation.TweenAnimator;

/**
 * Drives posX and finishes the CurlWipeEffect when the tween ends.
 */
class MFadeInListener implements TweenAnimator.TweenCallback{
	final CurlWipeEffect motion;
	MFadeInListener(CurlWipeEffect m) {motion = m;}
	@Override
	public void onUpdate(float v) {
		motion.posX = v;
	}
	@Override
	public void onEnd() {
		motion.finish();
	}
}
