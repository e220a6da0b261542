/*
 * Captures a single screen frame through a media projection. The constructor starts a looper
 * thread whose Handler carries projection callbacks and stop requests. start gets the projection
 * from a permission Intent and mirrors the display into a small ImageReader. ImageReaderListener
 * takes the first frame and calls stopProjection; the projection's stop callback then releases
 * resources and calls onCaptureFinished. stop tears everything down and ends the looper thread.
 */
package com.dorrano.swipelockplus.screencapture;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.dorrano.swipelockplus.R;

import java.nio.ByteBuffer;

public class ScreenCaptor {

	/**
	 * Each RESULT_ value is passed to start as the ImageReader format, and is also returned as the
	 * "pixel_format" extra naming the format that produced a frame.
	 */
	public static final int RESULT_TO_DEFAULT = 1;

	public static final int RESULT_TO_SURFACE = 2;

	private final ImageReader.OnImageAvailableListener imageListener = new ImageReaderListener(this);

	private final MediaProjection.Callback projectionCallback = new ProjectionStopCallback(this);

	private MediaProjectionManager projectionManager;

	private MediaProjection projection;

	private VirtualDisplay virtualDisplay;
	private ImageReader imageReader;

	private int imageFormat;
	private String displayName;
	private int height;
	private int width;
    private int densityDpi;

	/**
	 * Reset in start and set by ImageReaderListener, so later frames are ignored.
	 */
	boolean frameReceived;

	/**
	 * Written by CaptureLooperThread once that thread runs, so it is null before then and after
	 * stop.
	 */
	Handler handler;

	CaptureCallback listener;

	@TargetApi(21)
	public ScreenCaptor(Context context, int w, int h, int densityDpi, CaptureCallback callback) {
		listener = callback;
		width = w;
		height = h;
        this.densityDpi = densityDpi;

		displayName = context.getString(R.string.virtual_display_name);
		projectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);

		new CaptureLooperThread(this).start();
	}

	@TargetApi(21)
	final void releaseResources() {
		// The display is released before the reader is closed, so nothing renders into a closed
		// surface; the projection is only unregistered and dropped here, not stopped.
		if (virtualDisplay != null) {
			virtualDisplay.release();
			virtualDisplay = null;
		}
		if (imageReader != null) {
			imageReader.setOnImageAvailableListener(null, null);
			imageReader.close();
			imageReader = null;
		}
		if (projection != null) {
			projection.unregisterCallback(projectionCallback);
			projection = null;
		}
	}

	@TargetApi(21)
	private void createVirtualDisplay() {
		imageReader = ImageReader.newInstance(width, height, imageFormat, 2);
		// PUBLIC with AUTO_MIRROR makes the virtual display show the default display's content,
		// sized width by height at densityDpi.
		virtualDisplay = projection.createVirtualDisplay(displayName, width, height,
				densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC | DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
				imageReader.getSurface(), null, handler);

		// With a null Handler, frames are delivered on the looper of the thread calling start.
		imageReader.setOnImageAvailableListener(imageListener, null);
	}

	@TargetApi(21)
	final void stopProjection() {
		Crashlytics.log("stop media projection; handler=" + (handler != null ? "ok" : "null")
				+ "; mediaProjection=" + (projection == null ? "null" : "ok"));
		Handler currentHandler = handler;
		if (currentHandler != null) {
			currentHandler.post(() -> {
				// The projection is read when the task runs, so if a release has already nulled
				// it, the task does nothing.
				MediaProjection currentProjection = projection;
				if (currentProjection != null) {
					currentProjection.stop();
					Crashlytics.log("stop media projection");
				}
			});
		}
	}

    @TargetApi(21)
	public void start(Intent intent, int imageFormat) {
		this.imageFormat = imageFormat;
		this.frameReceived = false;

		try {
			// Any exception from getMediaProjection is rethrown as IllegalStateException, and a
			// null result as NullPointerException, before any callback or display is set up.
			projection = projectionManager.getMediaProjection(Activity.RESULT_OK, intent);
		} catch (Exception ex) {
			Crashlytics.log("error: Cannot start already started MediaProjection");
			throw new IllegalStateException("Cannot start already started MediaProjection");
		}
		if (projection == null) {
			Crashlytics.log("error: Media Projection is null");
			throw new NullPointerException("Media Projection is null");
		}

		// The projection must exist before createVirtualDisplay uses it; its stop callback runs on
		// the captor's Handler.
		projection.registerCallback(projectionCallback, handler);
		createVirtualDisplay();
	}

	@TargetApi(19)
	public void stop() {
		releaseResources();
		listener = null;
		// Tasks already posted still run; then the captor's looper thread ends.
		if (handler != null) {
			handler.getLooper().quitSafely();
		}
		handler = null;
	}


    /**
     * Method to convert Image into Bitmap
     *
     * @param image image to be captured
     * @param width width of the image
     * @param height height of the image
     * @return captured image as bitmap, or null on failure
     */
    @TargetApi(19)
    public Bitmap imageToBitmap(Image image, int width, int height) {
        Bitmap bitmap = null;
        try {
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            // Example: width 100, pixelStride 4 and rowStride 448 give rowPadding 48 bytes, so the
            // padded bitmap is 112 pixels wide and is then cropped to 100 by 100; rowStride 400
            // gives no padding, and the bitmap is used as it is.
            int rowPadding = rowStride - pixelStride * width;

            Bitmap paddedBitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);

            // Reads pixels as 4-byte ARGB_8888; a null image or a buffer too small for the bitmap
            // throws, and the method then returns null.
            paddedBitmap.copyPixelsFromBuffer(buffer);
            if (rowPadding != 0)
            {
                bitmap = Bitmap.createBitmap(paddedBitmap, 0, 0, width, height);
                paddedBitmap.recycle();
            }
            else
            {
                bitmap = paddedBitmap;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

	/**
	 * Per start, onImageCaptured or onCaptureError runs at most once, for the first frame, and
	 * onCaptureFinished follows after the projection stops.
	 */
	public interface CaptureCallback {
		public void onImageCaptured(@Nullable Image image);

		public void onCaptureError();

		public void onCaptureFinished();
	}
}
