/*
 * Handles the first frame after each ScreenCaptor.start by passing the newest image to the
 * captor's callback, or reporting an error, and then marking the frame as received and asking the
 * captor to stop its projection.
 */
package com.dorrano.swipelockplus.screencapture;

import android.annotation.TargetApi;
import android.media.Image;
import android.media.ImageReader;

class ImageReaderListener implements ImageReader.OnImageAvailableListener {
	final ScreenCaptor capturer;

	ImageReaderListener(ScreenCaptor capturer) {
		this.capturer = capturer;
	}

	@TargetApi(21)
	@Override
	public void onImageAvailable(ImageReader reader) {
		// A null image still counts as the frame: the finally block marks it received and stops
		// the projection without any image or error callback.
		if (!capturer.frameReceived) {
			try {
				Image image = reader.acquireLatestImage();
				if (image != null) {
					capturer.listener.onImageCaptured(image);
					image.close();
				}
			} catch (Exception ex) {
				capturer.listener.onCaptureError();
				ex.printStackTrace();
			} finally {
				capturer.frameReceived = true;
				capturer.stopProjection();
			}
		}
	}
}
