/*
 * Writes each value of the dismiss tween, which starts after the sweep, into posX and reports
 * completion through notifyFinished.
 */
package com.dorrano.swipelockplus.effect;

import com.zendavex.animation.TweenAnimator;

class WipeOutAnimListener implements TweenAnimator.TweenCallback
{
	final ArcWipeEffect owner;

	WipeOutAnimListener(ArcWipeEffect outer) { owner = outer; }

	@Override
	public void onUpdate(float value) { owner.posX = value; }

	@Override
	public void onEnd() { owner.notifyFinished(); }
}
