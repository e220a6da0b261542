/*
 * Maps positive to onPurchase, negative to onCancel and neutral to onReward; each path closes the
 * fragment, notifies the listener, then has the controller detach and forget it.
 */
package com.dorrano.swipelockplus.dialogs;

import com.zendavex.ui.AlertDialogFragment;
import com.zendavex.ui.AlertDialogFragment.OnButtonClickListener;

class PaidEffectDialogCallback implements OnButtonClickListener {
	final PaidEffectDialog controller;

	PaidEffectDialogCallback(PaidEffectDialog controller) {
		this.controller = controller;
	}

	@Override
	public void onPositiveClick(AlertDialogFragment dlg) {
		dlg.dismiss();
		this.controller.listener.onPurchase();
		this.controller.dismiss();
	}

	@Override
	public void onNegativeClick(AlertDialogFragment dlg) {
		dlg.dismiss();
		this.controller.listener.onCancel();
		this.controller.dismiss();
	}

	/**
	 * PaidEffectDialog sets a neutral button, so its click is reported here.
	 */
	@Override
	public void onNeutralClick(AlertDialogFragment dlg) {
		dlg.dismiss();
		this.controller.listener.onReward();
		this.controller.dismiss();
	}
}
