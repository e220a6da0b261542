/*
 * Feeds each tween value into the owning BreakOffPieces as x through setPosition, keeps posY, and
 * reports the end through notifyFinished.
 */
package com.dorrano.swipelockplus.effect;

import com.zendavex.animation.TweenAnimator;

class BreakOffAnimListener implements TweenAnimator.TweenCallback
{
	// *** Members *** //
	final BreakOffPieces owner;

	// *** Constructor *** //
	BreakOffAnimListener(BreakOffPieces outer) { owner = outer; }

	// *** Observers *** //
	@Override
	public void onUpdate(float value) { owner.setPosition(value, owner.posY); }

	@Override
	public void onEnd() { owner.notifyFinished(); }
}
