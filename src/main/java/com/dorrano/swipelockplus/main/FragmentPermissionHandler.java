package com.dorrano.swipelockplus.main;

import com.dorrano.swipelockplus.dialogs.DrawOverDialog;
import com.zendavex.permission.PermissionHelper;

class FragmentPermissionHandler implements DrawOverDialog.DrawOverDialogListener {
    final AppSettingsFragment fragment;

    FragmentPermissionHandler(AppSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGrant() {
        PermissionHelper.requestOverlayPermission(fragment.getActivity(), 1);
    }

    @Override
    public void onCancel() {

    }
}
