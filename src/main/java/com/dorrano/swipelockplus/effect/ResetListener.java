/*
 * Ignores progress. On end it clears selectedIndex to -1, so the next swipe selects afresh, and
 * then reports the end.
 */
package com.dorrano.swipelockplus.effect;

import com.zendavex.animation.TweenAnimator;

class ResetListener implements TweenAnimator.TweenCallback
{
	final StripeBlindEffect owner;

	ResetListener(StripeBlindEffect outer) { owner = outer; }

	@Override
	public void onUpdate(float value) { }

	@Override
	public void onEnd()
	{
		owner.selectedIndex = -1;
		owner.notifyFinished();
	}
}
