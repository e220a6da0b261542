/*
 * Called when the screen-off demo overlay finishes. After a successful swipe it allows swiping
 * again and removes the overlay view from the activity's screen_off layout. Otherwise it posts the
 * fragment's hideRunnable to run 1200 ms later.
 */
package com.dorrano.swipelockplus.intro;

import android.widget.FrameLayout;

import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.overlay.FinishListener;

class ScreenOffCallback implements FinishListener {
	final IntroStartFragment owner;
	
	ScreenOffCallback(IntroStartFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onFinished() {
		if (owner.swipeSucceeded) {
			owner.canStartSwipe = true;
			((FrameLayout) owner.getActivity().findViewById(R.id.screen_off))
					.removeView(owner.demoController.getView());
		} else {
			owner.handler.postDelayed(owner.hideRunnable, 1200L);
		}
	}
}
