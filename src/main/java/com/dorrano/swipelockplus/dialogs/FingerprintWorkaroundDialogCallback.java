/*
 * Routes clicks from the fingerprint notice: OK closes the fragment, calls onOk(), then clears the
 * controller's reference so a later show() starts fresh.
 */
package com.dorrano.swipelockplus.dialogs;

import com.zendavex.ui.AlertDialogFragment;
import com.zendavex.ui.AlertDialogFragment.OnButtonClickListener;

/**
 * Only the positive (OK) click reports to the listener; the other clicks do nothing.
 */
class FingerprintWorkaroundDialogCallback implements OnButtonClickListener {
	final FingerprintWorkaroundDialog controller;

	FingerprintWorkaroundDialogCallback(FingerprintWorkaroundDialog controller) {
		this.controller = controller;
	}

	/**
	 * The notice is built with only a positive button, so no negative or neutral click is
	 * expected.
	 */
	@Override
	public void onNegativeClick(AlertDialogFragment dlg) {
	}

	@Override
	public void onPositiveClick(AlertDialogFragment dlg) {
		dlg.dismiss();
		this.controller.listener.onOk();
		this.controller.dismiss();
	}

	@Override
	public void onNeutralClick(AlertDialogFragment dlg) {
	}
}
