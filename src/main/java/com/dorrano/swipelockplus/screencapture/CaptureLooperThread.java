/*
 * Gives a ScreenCaptor its own looper thread, storing a Handler for that looper in the captor's
 * handler field and then looping until quit.
 */
package com.dorrano.swipelockplus.screencapture;

import android.os.Handler;
import android.os.Looper;

class CaptureLooperThread extends Thread {
	final ScreenCaptor capturer;

	CaptureLooperThread(ScreenCaptor capturer) {
		this.capturer = capturer;
	}

	@Override
	public void run() {
		Looper.prepare();
		capturer.handler = new Handler();
		Looper.loop();
	}
}
