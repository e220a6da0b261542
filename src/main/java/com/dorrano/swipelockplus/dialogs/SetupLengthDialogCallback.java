/*
 * Handles the length list's buttons: Next reports onNext and Cancel reports onCancel, each closing
 * the fragment first and detaching the controller afterwards.
 */
package com.dorrano.swipelockplus.dialogs;

import com.zendavex.ui.AlertDialogFragment;
import com.zendavex.ui.AlertDialogFragment.OnButtonClickListener;

class SetupLengthDialogCallback implements OnButtonClickListener {
	final SetupLengthDialog controller;

	SetupLengthDialogCallback(SetupLengthDialog controller) {
		this.controller = controller;
	}

	@Override
	public void onNegativeClick(AlertDialogFragment dlg) {
		dlg.dismiss();
		this.controller.listener.onCancel();
		this.controller.dismiss();
	}

	@Override
	public void onPositiveClick(AlertDialogFragment dlg) {
		dlg.dismiss();
		this.controller.listener.onNext();
		this.controller.dismiss();
	}

	/**
	 * No neutral button is set on the list dialog.
	 */
	@Override
	public void onNeutralClick(AlertDialogFragment dlg) {
	}
}
