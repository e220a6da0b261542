package com.dorrano.swipelockplus.intro;

import com.dorrano.swipelockplus.dialogs.SetupLengthDialog;

/**
 * This is the second dialog. Next or a length choice opens the fingerprint dialog, a choice first
 * stores setupCode, and cancel ends the chain.
 */
class OverlayCallback implements SetupLengthDialog.SetupLengthDialogListener {
	final QuickSetupFragment quickSetup;
	
	OverlayCallback(QuickSetupFragment quickSetup) {
		this.quickSetup = quickSetup;
	}
	
	@Override
	public void onNext() {
		((IntroActivity) quickSetup.listener).restoreFullscreen();
		quickSetup.permissionRequest.show(quickSetup.getActivity().getSupportFragmentManager());
	}
	
	@Override
	public void onCancel() {
		((IntroActivity) quickSetup.listener).restoreFullscreen();
	}
	
	@Override
	public void onLengthChanged(int setupCode) {
		((IntroActivity) quickSetup.listener).restoreFullscreen();
		quickSetup.setupCode = setupCode;
		quickSetup.permissionRequest.show(quickSetup.getActivity().getSupportFragmentManager());
	}
}
