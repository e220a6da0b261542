package com.dorrano.swipelockplus.main;

import com.dorrano.swipelockplus.dialogs.DrawOverDialog;
import com.zendavex.permission.PermissionHelper;

class PermissionsPermissionListener implements DrawOverDialog.DrawOverDialogListener {
    final PermissionsActivity activity;

    PermissionsPermissionListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGrant() {
        PermissionHelper.requestOverlayPermission(activity, 1);
    }

    @Override
    public void onCancel() {

    }
}
