/*
 * For its one handled action, it stores in MainActivity whether the screenshot permission already
 * exists. If it does not and a capture intent is stored, it starts screen capture and then marks
 * the permission as granted. Broadcasts with any other action are ignored.
 */
package com.dorrano.swipelockplus.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenshotPermissionReceiver extends BroadcastReceiver {

    final MainActivity activity;

    ScreenshotPermissionReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "com.dorrano.swipelockplus.no_request_screencast": {
                // A missing extra counts as no permission, because the default is false.
                activity.screenCaptureGranted = intent.getBooleanExtra("screenshot_permission_exist", false);
                if (!activity.screenCaptureGranted && activity.screenCaptureIntent != null) {
                    activity.startScreenCapture();
                    activity.screenCaptureGranted = true;
                }
            }
            break;
        }
    }
}
