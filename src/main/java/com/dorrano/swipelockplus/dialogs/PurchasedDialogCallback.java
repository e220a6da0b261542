/*
 * Turns the positive (Rate) click into onRate and the negative (OK) click into onOk, closing the
 * fragment before the listener call and detaching the controller after it.
 */
package com.dorrano.swipelockplus.dialogs;

import com.zendavex.ui.AlertDialogFragment;
import com.zendavex.ui.AlertDialogFragment.OnButtonClickListener;

class PurchasedDialogCallback implements OnButtonClickListener {
	final PurchasedDialog controller;

	PurchasedDialogCallback(PurchasedDialog controller) {
		this.controller = controller;
	}

	@Override
	public void onPositiveClick(AlertDialogFragment dlg) {
		dlg.dismiss();
		this.controller.listener.onRate();
		this.controller.dismiss();
	}

	@Override
	public void onNegativeClick(AlertDialogFragment dlg) {
		dlg.dismiss();
		this.controller.listener.onOk();
		this.controller.dismiss();
	}

	/**
	 * No neutral button is set, so nothing is done.
	 */
	@Override
	public void onNeutralClick(AlertDialogFragment dlg) {
	}

}
