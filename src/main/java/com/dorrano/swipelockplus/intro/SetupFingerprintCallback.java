/*
 * Takes the answer from the fingerprint dialog at the end of quick setup. Either answer completes
 * the setup on the QuickSetupFragment.
 */
package com.dorrano.swipelockplus.intro;

import com.dorrano.swipelockplus.dialogs.SetupFingerprintDialog;

class SetupFingerprintCallback implements SetupFingerprintDialog.SetupFingerprintDialogListener {
	final QuickSetupFragment quickSetup;
	
	SetupFingerprintCallback(QuickSetupFragment quickSetup) {
		this.quickSetup = quickSetup;
	}
	
	/**
	 * Both choices finish setup, but only yes sets the value passed on as fingerprintWorkaroundCheck.
	 */
	@Override
	public void onYes() {
		// Set before completeSetup so that completeSetup reads true.
		quickSetup.fingerprintWorkaround = true;
		quickSetup.completeSetup();
	}
	
	@Override
	public void onNo() {
		quickSetup.completeSetup();
	}
}
