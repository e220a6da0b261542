/*
 * Reacts to the media projection stopping by posting the captor's resource release and then
 * onCaptureFinished onto the captor's looper thread.
 */
package com.dorrano.swipelockplus.screencapture;

import android.media.projection.MediaProjection;

import com.crashlytics.android.Crashlytics;

class ProjectionStopCallback extends MediaProjection.Callback {
	final ScreenCaptor capturer;

	ProjectionStopCallback(ScreenCaptor capturer) {
		this.capturer = capturer;
	}

	@Override
	public void onStop() {
		Crashlytics.log("media projection stopped");

		capturer.handler.post(() -> {
			capturer.releaseResources();
			capturer.listener.onCaptureFinished();
		});
	}
}
