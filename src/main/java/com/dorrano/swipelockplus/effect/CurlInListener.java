/*
 * Feeds tween values into CurlWipeEffect.posX. Unlike the out listener, this tween's end finishes
 * the effect directly.
 */
package com.dorrano.swipelockplus.effect;

import com.zendavex.animation.TweenAnimator;

/**
 * Drives posX and finishes the CurlWipeEffect when the tween ends.
 */
class CurlInListener implements TweenAnimator.TweenCallback{
	final CurlWipeEffect effect;
	CurlInListener(CurlWipeEffect effect) {this.effect = effect;}
	@Override
	public void onUpdate(float v) {
		effect.posX = v;
	}
	@Override
	public void onEnd() {
		effect.finish();
	}
}
