/*
 * Static wrappers around the platform permission and device-policy APIs. The check methods answer
 * at once. The request methods open a system screen with startActivityForResult, so the answer
 * comes back in the calling activity's onActivityResult under the given request code. lockScreen
 * and setMaximumTimeToLock only work after the admin request has been granted, which
 * isDeviceAdminActive confirms.
 */
package com.zendavex.permission;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class PermissionHelper {

  public static boolean isDeviceAdminActive(Context context) {
    // The admin is identified by the AppDeviceAdminReceiver component, and the same component is
    // used when requesting, checking and removing it.
    ComponentName deviceAdmin = new ComponentName(context, AppDeviceAdminReceiver.class);
    DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    return dpm.isAdminActive(deviceAdmin);
  }

  public static boolean canDrawOverlays(Context context) {
    // Settings.canDrawOverlays exists only from API 23, so older versions report true without any
    // check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return Settings.canDrawOverlays(context);
    }
    else {
      return true;
    }
  }

  public static void lockScreen(Context context) {
    DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    // The platform throws SecurityException unless this app is an active device admin holding the
    // force-lock policy.
    dpm.lockNow();
  }

  public static void removeDeviceAdmin(Context context) {
    ComponentName deviceAdmin = new ComponentName(context, AppDeviceAdminReceiver.class);
    DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    dpm.removeActiveAdmin(deviceAdmin);
  }

  public static void requestScreenCapture(Activity activity, int userCaptureRequestCode) {
    MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) activity.getSystemService
        (Context.MEDIA_PROJECTION_SERVICE);
    // The result Intent delivered to onActivityResult is what MediaProjectionManager needs to
    // start a capture, and a denied request returns RESULT_CANCELED.
    activity.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), userCaptureRequestCode);
  }

  public static void requestOverlayPermission(Activity activity, int requestCode) {
    // The package: URI opens the overlay setting for this app instead of the list of all apps.
    activity.startActivityForResult(
        new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity
            .getPackageName())), requestCode);
  }

  public static void requestDeviceAdmin(Activity activity, int requestCode, String explanation) {

    ComponentName deviceAdmin = new ComponentName(activity.getApplicationContext(), AppDeviceAdminReceiver.class);

    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceAdmin);
    // This explanation text is shown on the system activation screen.
    intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, explanation);
    activity.startActivityForResult(intent, requestCode);
  }

  public static void setMaximumTimeToLock(Context context, long timeout) {
    ComponentName deviceAdmin = new ComponentName(context, AppDeviceAdminReceiver.class);
    DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    // timeout is in milliseconds, and 0 removes this admin's limit; like lockScreen, this needs an
    // active admin.
    dpm.setMaximumTimeToLock(deviceAdmin, timeout);
  }
}
