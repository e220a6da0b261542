package com.dorrano.swipelockplus.intro;

import com.dorrano.swipelockplus.dialogs.SetupFingerprintDialog;

class UsageAccessCallback implements SetupFingerprintDialog.SetupFingerprintDialogListener {
	final QuickSetupFragment quickSetup;
	
	UsageAccessCallback(QuickSetupFragment quickSetup) {
		this.quickSetup = quickSetup;
	}
	
	/**
	 * Both choices finish setup, but only confirm sets the value passed on as fingerprintCheck.
	 */
	@Override
	public void onConfirm() {
		quickSetup.permissionGranted = true;
		quickSetup.advanceSetup();
	}
	
	@Override
	public void onCancel() {
		quickSetup.advanceSetup();
	}
}
