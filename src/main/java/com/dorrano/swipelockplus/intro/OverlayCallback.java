package com.dorrano.swipelockplus.intro;

import com.dorrano.swipelockplus.dialogs.SetupLengthDialog;

/**
 * This is the second dialog. Confirm or select opens the fingerprint dialog, select first stores
 * setupCode, and cancel ends the chain.
 */
class OverlayCallback implements SetupLengthDialog.SetupLengthDialogListener {
	final QuickSetupFragment quickSetup;
	
	OverlayCallback(QuickSetupFragment quickSetup) {
		this.quickSetup = quickSetup;
	}
	
	@Override
	public void onConfirm() {
		((IntroActivity) quickSetup.listener).restoreFullscreen();
		quickSetup.permissionRequest.show(quickSetup.l().f());
	}
	
	@Override
	public void onCancel() {
		((IntroActivity) quickSetup.listener).restoreFullscreen();
	}
	
	@Override
	public void onSelected(int setupCode) {
		((IntroActivity) quickSetup.listener).restoreFullscreen();
		quickSetup.setupCode = setupCode;
		quickSetup.permissionRequest.show(quickSetup.l().f());
	}
}
