package com.dorrano.swipelockplus.intro;

import com.dorrano.swipelockplus.dialogs.DrawOverDialog;
import com.zendavex.permission.PermissionHelper;

/**
 * Grant opens the system overlay permission screen with request code 1, the code
 * PermissionsFragment's result handler expects. Cancel re-hides the system UI through the
 * IntroActivity host.
 */
class OverlayPermissionCallback implements DrawOverDialog.DrawOverDialogListener {
	final PermissionsFragment fragment;
	
	OverlayPermissionCallback(PermissionsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onGrant() {
		PermissionHelper.requestOverlayPermission(fragment.getActivity(), 1);
	}
	
	@Override
	public void onCancel() {
		((IntroActivity) fragment.listener).restoreFullscreen();
	}
}
