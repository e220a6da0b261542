/*
 * Listens to a strip's conceal tween. Per-frame values are ignored, and the end resets the strip
 * so it can be revealed again.
 */
package com.dorrano.swipelockplus.effect;

import com.zendavex.animation.TweenAnimator;

/**
 * Holds its owning StripeAnim and changes that object's state directly on completion.
 */
class ConcealListener implements TweenAnimator.TweenCallback
{
	final StripeBlindEffect.StripeAnim owner;

	ConcealListener(StripeBlindEffect.StripeAnim outer) { owner = outer; }

	@Override
	public void onUpdate(float value) { }

	@Override
	public void onEnd()
	{
		// Restores the initial tweens and clears animating, so showStrip can reveal this strip
		// again.
		owner.resetValues();
		owner.animating = false;
	}
}
