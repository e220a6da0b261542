package com.dorrano.swipelockplus.main;

import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.dialogs.LockPermissionDialog;
import com.zendavex.permission.PermissionHelper;

class FragmentAdminHandler implements LockPermissionDialog.LockPermissionDialogListener {
    final AppSettingsFragment fragment;

    FragmentAdminHandler(AppSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGrant() {
        PermissionHelper.requestDeviceAdmin(fragment.getActivity(), 2, fragment.getResources().getString(R.string.device_admin_activation_message));
    }

    @Override
    public void onCancel() {

    }
}
