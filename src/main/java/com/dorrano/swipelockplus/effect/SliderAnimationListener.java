/*
 * Passes each tween value through the slider's onSwipe with its current offset and calls finish
 * when the tween ends.
 */
package com.dorrano.swipelockplus.effect;

import com.zendavex.animation.TweenAnimator;

class SliderAnimationListener implements TweenAnimator.TweenCallback {
	final SliderRenderer slider;

	SliderAnimationListener(SliderRenderer s) {
		slider = s;
	}
	@Override
	public void onUpdate(float v) {
		slider.onSwipe(v, slider.offset);
	}
	@Override
	public void onEnd() {
		slider.finish();
	}
}
