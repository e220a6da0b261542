/*
 * Ends the demo: it removes the demo controller's view from the screen_off FrameLayout in the
 * fragment's view, then calls onDemoFinished on the fragment's demo listener.
 */
package com.dorrano.swipelockplus.intro;

import android.annotation.SuppressLint;
import android.widget.FrameLayout;

import com.dorrano.swipelockplus.R;

class RemoveOverlayRunnable implements Runnable {
	final IntroStartFragment owner;
	
	RemoveOverlayRunnable(IntroStartFragment owner) {
		this.owner = owner;
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public void run() {
		((FrameLayout) owner.getView().findViewById(R.id.screen_off))
				.removeView(owner.demoController.getView());
		owner.demoListener.onDemoFinished();
	}
}
