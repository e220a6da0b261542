/*
 * Handles the buttons of the device admin dialog for PermissionsFragment. Grant opens the system
 * activation request with request code 2, which the fragment's result handler matches. Cancel
 * re-hides the system UI, which requires the fragment's listener to be an IntroActivity.
 */
package com.dorrano.swipelockplus.intro;

import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.dialogs.LockPermissionDialog;
import com.zendavex.permission.PermissionHelper;

class DeviceAdminCallback implements LockPermissionDialog.LockPermissionDialogListener {
	final PermissionsFragment fragment;
	
	DeviceAdminCallback(PermissionsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onGrant() {
		PermissionHelper.requestDeviceAdmin(fragment.getActivity(), 2,
				fragment.getResources().getString(R.string.device_admin_activation_message));
	}
	
	@Override
	public void onCancel() {
		((IntroActivity) fragment.listener).restoreFullscreen();
	}
}
