package com.dorrano.swipelockplus.intro;

import com.dorrano.swipelockplus.dialogs.SetupDialog;

/**
 * This is the first dialog. Next or a side choice opens the length dialog with the current
 * length, and a choice also stores the side.
 */
class QuickSetupCallback implements SetupDialog.SetupDialogListener {
	final QuickSetupFragment quickSetup;
	
	QuickSetupCallback(QuickSetupFragment quickSetup) {
		this.quickSetup = quickSetup;
	}
	
	@Override
	public void onNext() {
		((IntroActivity) quickSetup.listener).restoreFullscreen();
		quickSetup.lengthDialog.show(quickSetup.getActivity().getSupportFragmentManager(), quickSetup.length);
	}
	
	@Override
	public void onCancel() {
		((IntroActivity) quickSetup.listener).restoreFullscreen();
	}
	
	@Override
	public void onSideSelected(int side) {
		((IntroActivity) quickSetup.listener).restoreFullscreen();
		quickSetup.side = side;
		quickSetup.lengthDialog.show(quickSetup.getActivity().getSupportFragmentManager(), quickSetup.length);
	}
}
