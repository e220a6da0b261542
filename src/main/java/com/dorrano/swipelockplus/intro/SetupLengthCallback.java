/*
 * Takes the length dialog's answers during quick setup. Every answer first calls restoreFullscreen
 * on the fragment's listener. That listener must be an IntroActivity, or the cast throws
 * ClassCastException.
 */
package com.dorrano.swipelockplus.intro;

import com.dorrano.swipelockplus.dialogs.SetupLengthDialog;

/**
 * This is the second dialog. Next or a length choice opens the fingerprint dialog, a choice first
 * stores the length, and cancel ends the chain.
 */
class SetupLengthCallback implements SetupLengthDialog.SetupLengthDialogListener {
	final QuickSetupFragment quickSetup;
	
	SetupLengthCallback(QuickSetupFragment quickSetup) {
		this.quickSetup = quickSetup;
	}
	
	@Override
	public void onNext() {
		((IntroActivity) quickSetup.listener).restoreFullscreen();
		// Reaching the fingerprint dialog this way leaves quickSetup.length at its previous value.
		quickSetup.fingerprintDialog.show(quickSetup.getActivity().getSupportFragmentManager());
	}
	
	@Override
	public void onCancel() {
		((IntroActivity) quickSetup.listener).restoreFullscreen();
	}
	
	@Override
	public void onLengthChanged(int length) {
		((IntroActivity) quickSetup.listener).restoreFullscreen();
		// The chosen length is stored before the next dialog opens, so completeSetup can later use
		// it.
		quickSetup.length = length;
		quickSetup.fingerprintDialog.show(quickSetup.getActivity().getSupportFragmentManager());
	}
}
