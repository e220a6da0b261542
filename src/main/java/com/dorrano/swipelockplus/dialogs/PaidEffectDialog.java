/*
 * Offers a paid effect with three buttons, purchase, cancel and a reward option, and reports the
 * pick to a PaidEffectDialogListener. The fragment is created on the first show() and kept until
 * PaidEffectDialogCallback calls dismiss(), which removes the click callback and drops the
 * fragment, so the next show() builds a new one.
 */
package com.dorrano.swipelockplus.dialogs;

import android.support.v4.app.FragmentManager;

import com.dorrano.swipelockplus.R;
import com.zendavex.ui.AlertDialogFragment;
import com.zendavex.ui.AlertDialogFragment.AlertDialogBuilder;
import com.zendavex.ui.AlertDialogFragment.OnButtonClickListener;

public class PaidEffectDialog {
	PaidEffectDialogListener listener;
	private final OnButtonClickListener callback = new PaidEffectDialogCallback(
			this
	);
	private AlertDialogFragment dialog;

	public PaidEffectDialog(PaidEffectDialogListener listener) {
		this.listener = listener;
	}

	public void show(FragmentManager fm) {
		if (this.dialog == null) {
			AlertDialogBuilder dlg = new AlertDialogBuilder();
			dlg.setMessage(R.string.dialog_paid_effect_message);
			dlg.setPositiveButton(R.string.dialog_paid_effect_purchase);
			dlg.setNegativeButton(android.R.string.cancel);
			// The only dialog in this package with a neutral button; PaidEffectDialogCallback maps
			// it to onReward.
			dlg.setNeutralButton(R.string.dialog_paid_effect_reward);
			dlg.setTheme(R.style.DialogFragmentStyle);
			dlg.setCancelable(true);
			this.dialog = dlg.create();
			this.dialog.setOnButtonClickListener(this.callback);
		}
		this.dialog.show(fm, "PAID EFFECT DIALOG");
	}

	final void dismiss() {
		this.dialog.setOnButtonClickListener(null);
		this.dialog = null;
	}

	public interface PaidEffectDialogListener {
		void onPurchase();

		void onCancel();

		void onReward();
	}
}
