package com.dorrano.swipelockplus.intro;

import com.dorrano.swipelockplus.dialogs.SetupDialog;

/**
 * This is the first dialog. Next or a side choice opens the length dialog with the current
 * setupCode, and a choice also stores setupState.
 */
class QuickSetupCallback implements SetupDialog.SetupDialogListener {
	final QuickSetupFragment quickSetup;
	
	QuickSetupCallback(QuickSetupFragment quickSetup) {
		this.quickSetup = quickSetup;
	}
	
	@Override
	public void onNext() {
		((IntroActivity) quickSetup.listener).restoreFullscreen();
		quickSetup.overlayRequest.show(quickSetup.getActivity().getSupportFragmentManager(), quickSetup.setupCode);
	}
	
	@Override
	public void onCancel() {
		((IntroActivity) quickSetup.listener).restoreFullscreen();
	}
	
	@Override
	public void onSideSelected(int setupState) {
		((IntroActivity) quickSetup.listener).restoreFullscreen();
		quickSetup.setupState = setupState;
		quickSetup.overlayRequest.show(quickSetup.getActivity().getSupportFragmentManager(), quickSetup.setupCode);
	}
}
