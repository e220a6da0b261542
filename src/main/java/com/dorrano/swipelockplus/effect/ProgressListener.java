/*
 * Writes each tween value into the coordinate that the owner's side uses, posY for sides 0 and 3
 * and posX for sides 1 and 2, then reports the end.
 */
package com.dorrano.swipelockplus.effect;

import com.zendavex.animation.TweenAnimator;

class ProgressListener implements TweenAnimator.TweenCallback
{
	final ColorFadeEffect owner;

	ProgressListener(ColorFadeEffect outer) { owner = outer; }

	@Override
	public void onUpdate(float value)
	{
		switch (owner.side)
		{
			case 0:
			case 3: owner.posY = value; break;
			case 1:
			case 2: owner.posX = value; break;
		}
	}

	@Override
	public void onEnd() { owner.notifyFinished(); }
}
