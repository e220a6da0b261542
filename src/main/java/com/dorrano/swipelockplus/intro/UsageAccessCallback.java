package com.dorrano.swipelockplus.intro;

import com.dorrano.swipelockplus.dialogs.SetupFingerprintDialog;

class UsageAccessCallback implements SetupFingerprintDialog.SetupFingerprintDialogListener {
	final QuickSetupFragment quickSetup;
	
	UsageAccessCallback(QuickSetupFragment quickSetup) {
		this.quickSetup = quickSetup;
	}
	
	/**
	 * Both choices finish setup, but only yes sets the value passed on as fingerprintCheck.
	 */
	@Override
	public void onYes() {
		quickSetup.permissionGranted = true;
		quickSetup.advanceSetup();
	}
	
	@Override
	public void onNo() {
		quickSetup.advanceSetup();
	}
}
