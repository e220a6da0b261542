package com.dorrano.swipelockplus.dialogs;

import com.zendavex.ui.AlertDialogFragment;
import com.zendavex.ui.AlertDialogFragment.OnButtonClickListener;

/**
 * Drives SetupDialog through its callback field; every handled click ends with the controller's
 * dismiss().
 */
class RatingDialogCallback implements OnButtonClickListener {
	final SetupDialog controller;

	RatingDialogCallback(SetupDialog controller) {
		this.controller = controller;
	}

	@Override
	public void onPositiveClick(AlertDialogFragment dlg) {
		dlg.dismiss();
		this.controller.callback.onNext();
		this.controller.dismiss();
	}

	@Override
	public void onNegativeClick(AlertDialogFragment dlg) {
		dlg.dismiss();
		this.controller.callback.onCancel();
		this.controller.dismiss();
	}

	@Override
	public void onNeutralClick(AlertDialogFragment dlg) {
	}
}
