/*
 * Finds which capture format yields a readable frame. It first runs a capture with
 * RESULT_TO_DEFAULT. SupportCaptureCallback then either reports that format or starts a second
 * capture with RESULT_TO_SURFACE, which ResultCaptureCallback judges. The outcome goes back to the
 * caller as the result code and a "pixel_format" extra.
 */
package com.dorrano.swipelockplus.screencapture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.dorrano.swipelockplus.screencapture.ScreenCaptor.CaptureCallback;

/**
 * Activity that checks which screen capture type is supported.
 */
public class ScreenCaptureSupportActivity extends AppCompatActivity {
	final CaptureCallback resultCallback = new ResultCaptureCallback(this);
	private CaptureRequestParcel request;
    private int densityDpi;

	/**
	 * Replaced on each startCapture; both callbacks read it to convert frames.
	 */
	ScreenCaptor capturer;
	private final CaptureCallback captureCallback = new SupportCaptureCallback(this);

	@Override protected void onCreate(final Bundle state) {
		super.onCreate(state);

		// The key is the parcel class's canonical name, matching what start writes.
		this.request = getIntent().getParcelableExtra(CaptureRequestParcel.class.getCanonicalName());
		if (this.request == null)
			Crashlytics.log("ERROR: ScreenCaptureSupportActivity. parcelable=null");			//add info to crash report

		//calc densityDpi for the virtual display
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// The virtual display uses the real display's density.
		densityDpi = metrics.densityDpi;

		// Start the capture
		startCapture(ScreenCaptor.RESULT_TO_DEFAULT, captureCallback);
	}

	public static void start(Activity src, int requestCode, Intent intent)
	{
		Intent self = new Intent(src, ScreenCaptureSupportActivity.class);
		// The clone keeps the caller's Intent apart from the one placed in the extra.
		CaptureRequestParcel parcel = new CaptureRequestParcel((Intent)intent.clone());
		self.putExtra(CaptureRequestParcel.class.getCanonicalName(), parcel);
		src.startActivityForResult(self, requestCode);
	}

	void startCapture(int requestType, CaptureCallback listener)
	{
		// 100 by 100 matches the size both callbacks pass to imageToBitmap; requestType becomes
		// the ImageReader format, and each capture gets a fresh clone of the permission Intent.
		capturer = new ScreenCaptor(this, 100, 100, densityDpi, listener);
		capturer.start((Intent)request.intent.clone(), requestType);
	}

	/**
	 * pixelFormat is the capture type, read back as "pixel_format" by the requester.
	 */
	void finishWithResult(int resultCode, int pixelFormat)
	{
		Intent result = new Intent();
		result.putExtra("pixel_format", pixelFormat);
		setResult(resultCode, result);
		finish();
	}
}
