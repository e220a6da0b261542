package com.dorrano.swipelockplus.main;

import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.dialogs.LockPermissionDialog;
import com.zendavex.permission.PermissionHelper;

class PermissionsAdminListener implements LockPermissionDialog.LockPermissionDialogListener {
    final PermissionsActivity activity;

    PermissionsAdminListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGrant() {
        PermissionHelper.requestDeviceAdmin(activity, 2,
                activity.getResources().getString(R.string.device_admin_activation_message));
    }

    @Override
    public void onCancel() {

    }
}
