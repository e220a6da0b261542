/*
 * Callback for the fallback capture pass: it keeps the converted frame and, once capture finishes,
 * ends the support activity with RESULT_OK and RESULT_TO_SURFACE if conversion gave a bitmap, or
 * with RESULT_CANCELED if it did not.
 */
package com.dorrano.swipelockplus.screencapture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.Image;
import android.support.annotation.Nullable;

class ResultCaptureCallback implements ScreenCaptor.CaptureCallback {
	private Bitmap bitmap;
	final ScreenCaptureSupportActivity activity;

	ResultCaptureCallback(ScreenCaptureSupportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageCaptured(@Nullable Image image) {
		// Attempt to read the image as a Bitmap
		bitmap = activity.capturer.imageToBitmap(image, 100, 100);
	}

	@Override
	public void onCaptureError() {
		this.activity.setResult(Activity.RESULT_CANCELED);
		this.activity.finish();
	}

	@Override
	public void onCaptureFinished() {
		// Only whether a bitmap was made matters here; the bitmap itself isn't put in the result.
		if (bitmap != null) {
			// Return the resulting bitmap
			this.activity.finishWithResult(Activity.RESULT_OK, ScreenCaptor.RESULT_TO_SURFACE);
		} else {
			// Return with failure
			this.activity.setResult(Activity.RESULT_CANCELED);
			this.activity.finish();
		}
	}
}
