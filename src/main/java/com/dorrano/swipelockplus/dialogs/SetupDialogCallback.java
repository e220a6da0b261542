/*
 * Turns the alert fragment's button clicks into the SetupDialog listener's onNext and onCancel
 * calls. The alert is closed first, the listener runs next, and SetupDialog is dismissed last. The
 * neutral button is deliberately left without an action.
 */
package com.dorrano.swipelockplus.dialogs;

import com.zendavex.ui.AlertDialogFragment;
import com.zendavex.ui.AlertDialogFragment.OnButtonClickListener;

/**
 * Drives SetupDialog through its listener field; every handled click ends with the controller's
 * dismiss().
 */
class SetupDialogCallback implements OnButtonClickListener {
	final SetupDialog controller;

	SetupDialogCallback(SetupDialog controller) {
		this.controller = controller;
	}

	@Override
	public void onPositiveClick(AlertDialogFragment dlg) {
		// The alert fragment is closed before the listener runs, so a dialog the listener opens is
		// not covered by it.
		dlg.dismiss();
		this.controller.listener.onNext();
		this.controller.dismiss();
	}

	@Override
	public void onNegativeClick(AlertDialogFragment dlg) {
		dlg.dismiss();
		this.controller.listener.onCancel();
		this.controller.dismiss();
	}

	@Override
	public void onNeutralClick(AlertDialogFragment dlg) {
	}
}
