package com.dorrano.swipelockplus.intro;

import com.dorrano.swipelockplus.dialogs.SetupDialog;

/**
 * This is the first dialog. Confirm or select opens the length dialog with the current setupCode,
 * and select also stores setupState.
 */
class QuickSetupCallback implements SetupDialog.SetupDialogListener {
	final QuickSetupFragment quickSetup;
	
	QuickSetupCallback(QuickSetupFragment quickSetup) {
		this.quickSetup = quickSetup;
	}
	
	@Override
	public void onConfirm() {
		((IntroActivity) quickSetup.listener).restoreFullscreen();
		quickSetup.overlayRequest.show(quickSetup.l().f(), quickSetup.setupCode);
	}
	
	@Override
	public void onCancel() {
		((IntroActivity) quickSetup.listener).restoreFullscreen();
	}
	
	@Override
	public void onSelected(int setupState) {
		((IntroActivity) quickSetup.listener).restoreFullscreen();
		quickSetup.setupState = setupState;
		quickSetup.overlayRequest.show(quickSetup.l().f(), quickSetup.setupCode);
	}
}
