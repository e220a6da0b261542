package com.dorrano.swipelockplus.screencapture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.touch.OverlayController;
import com.zendavex.permission.PermissionHelper;

/**
 * Drives the capture setup: request code 3 asks for the screen capture permission, and code 4 runs
 * ScreenCaptureSupportActivity, whose chosen type is passed on with the permission data.
 */
public class ScreenCaptureRequestActivity extends AppCompatActivity {
	private Intent permissionIntent;

	/**
     * Check which screen capture mode is supported.
     */
	private void requestScreenCapture()
	{
		// Expects permissionIntent from the code 3 result. A clone is passed, so the stored Intent
		// is not shared.
		ScreenCaptureSupportActivity.start(this, 4, (Intent) permissionIntent.clone());		//start support activity
	}

	/**
	 * Hand the screen capture permission over to start capturing.
	 */
	private void startScreenCapture(int pixelFormat)
	{
		OverlayController.sendMediaProjectionData(this, (Intent) permissionIntent.clone(), pixelFormat);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 3)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				this.permissionIntent = data;
				if (this.permissionIntent == null)
				{
					Crashlytics.log("ERROR: ScreenCaptureRequestActivity. screenCastPermission=null");			//add info to crash report
				}
				requestScreenCapture();
			}
			else if (resultCode == Activity.RESULT_CANCELED)
			{
				// Only OK and CANCELED are handled for code 3; any other result code leaves the
				// activity open.
				Toast.makeText(this, getString(R.string.snackbar_disabled_screen_sharing), Toast.LENGTH_LONG).show();
				finish();
			}
		}
		else if (requestCode == 4)			//screen capture support result
		{
			if (resultCode == Activity.RESULT_OK)
				startScreenCapture(data.getIntExtra("pixel_format", 0));
			else
			{
				this.permissionIntent = null;
				Toast.makeText(this, getString(R.string.snackbar_not_support_screenshot), Toast.LENGTH_LONG).show();
			}
			// Finishes after both outcomes of the support check.
			finish();
		}
	}

	@Override protected void onCreate(Bundle inState)
	{
		super.onCreate(inState);
		// A recreated activity still gets the result of its first request, so it asks only once.
		if (inState == null)
			PermissionHelper.requestScreenCapture(this, 3);
		else
			this.permissionIntent = inState.getParcelable("permission_intent");
	}

	@Override protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putParcelable("permission_intent", this.permissionIntent);
	}
}
