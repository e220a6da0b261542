package com.zendavex.permission;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin component that PermissionHelper activates, checks and removes; the manifest
 * binds it to xml/device_admin.
 */
public class AppDeviceAdminReceiver extends DeviceAdminReceiver {
}
