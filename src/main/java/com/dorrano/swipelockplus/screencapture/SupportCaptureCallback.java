/*
 * First-pass callback: a failed conversion or a capture error sets bitmapFailed, and
 * onCaptureFinished then retries with RESULT_TO_SURFACE under ResultCaptureCallback; otherwise it
 * returns RESULT_TO_DEFAULT with RESULT_OK.
 */
package com.dorrano.swipelockplus.screencapture;

import android.app.Activity;
import android.media.Image;
import android.support.annotation.Nullable;

class SupportCaptureCallback implements ScreenCaptor.CaptureCallback {
	/**
	 * Stays false if no image arrived, since neither onImageCaptured nor onCaptureError runs then.
	 */
	private boolean bitmapFailed;

	final ScreenCaptureSupportActivity activity;

	SupportCaptureCallback(ScreenCaptureSupportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageCaptured(@Nullable Image image) {
		// Attempt to read the image as a Bitmap
		bitmapFailed = this.activity.capturer.imageToBitmap(image, 100, 100) == null;
	}

	@Override
	public void onCaptureError() {
		bitmapFailed = true;
	}

	@Override
	public void onCaptureFinished() {
		if (bitmapFailed) {
			this.activity.startCapture(ScreenCaptor.RESULT_TO_SURFACE, this.activity.resultCallback);
		} else {
			this.activity.finishWithResult(Activity.RESULT_OK, ScreenCaptor.RESULT_TO_DEFAULT);
		}
	}
}
