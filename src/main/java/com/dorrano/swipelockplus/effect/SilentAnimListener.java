/*
 * Does nothing on update or on end, so a StripeAnim reveal reports neither progress nor
 * completion.
 */
package com.dorrano.swipelockplus.effect;

import com.zendavex.animation.TweenAnimator;

class SilentAnimListener implements TweenAnimator.TweenCallback
{
	final StripeBlindEffect.StripeAnim owner;

	SilentAnimListener(StripeBlindEffect.StripeAnim outer) { owner = outer; }

	@Override
	public void onUpdate(float value) { }

	@Override
	public void onEnd() { }
}
