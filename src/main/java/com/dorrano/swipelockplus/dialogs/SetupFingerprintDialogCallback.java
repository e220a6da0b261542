/*
 * Routes Yes to onYes and No to onNo, closing the fragment before the listener call and detaching
 * the controller after it.
 */
package com.dorrano.swipelockplus.dialogs;

import com.zendavex.ui.AlertDialogFragment;
import com.zendavex.ui.AlertDialogFragment.OnButtonClickListener;

class SetupFingerprintDialogCallback implements OnButtonClickListener {
	final SetupFingerprintDialog controller;

	SetupFingerprintDialogCallback(SetupFingerprintDialog controller) {
		this.controller = controller;
	}

	@Override
	public void onPositiveClick(AlertDialogFragment dlg) {
		dlg.dismiss();
		this.controller.listener.onYes();
		this.controller.dismiss();
	}

	@Override
	public void onNegativeClick(AlertDialogFragment dlg) {
		dlg.dismiss();
		this.controller.listener.onNo();
		this.controller.dismiss();
	}

	/**
	 * The dialog sets no neutral button; if this fires anyway, the controller still drops its
	 * fragment, so the next show() rebuilds it.
	 */
	@Override
	public void onNeutralClick(AlertDialogFragment dlg) {
		// Neither dismiss() nor the listener is called here.
		this.controller.dismiss();
	}
}
