/*
 * Shows the purchased message with a Rate button and an OK button and reports which was pressed to
 * a PurchasedDialogListener. show() builds the fragment once; PurchasedDialogCallback's call to
 * dismiss() unhooks the click callback and clears the fragment, so a later show() creates a new
 * one.
 */
package com.dorrano.swipelockplus.dialogs;

import android.support.v4.app.FragmentManager;

import com.dorrano.swipelockplus.R;
import com.zendavex.ui.AlertDialogFragment;
import com.zendavex.ui.AlertDialogFragment.AlertDialogBuilder;
import com.zendavex.ui.AlertDialogFragment.OnButtonClickListener;

public class PurchasedDialog {
	PurchasedDialogListener listener;
	private final OnButtonClickListener callback = new PurchasedDialogCallback(
			this
	);
	private AlertDialogFragment dialog;

	public PurchasedDialog(PurchasedDialogListener listener) {
		this.listener = listener;
	}

	public void show(FragmentManager fm) {
		if (this.dialog == null) {
			AlertDialogBuilder dlg = new AlertDialogBuilder();
			dlg.setMessage(R.string.dialog_purchased_message);
			dlg.setPositiveButton(R.string.dialog_purchased_rate);
			// OK sits on the negative slot, so it arrives as onNegativeClick and is reported as
			// onOk.
			dlg.setNegativeButton(android.R.string.ok);
			dlg.setTheme(R.style.DialogFragmentStyle);
			dlg.setCancelable(true);
			this.dialog = dlg.create();
			this.dialog.setOnButtonClickListener(this.callback);
		}
		this.dialog.show(fm, "PURCHASED DIALOG");
	}

	final void dismiss() {
		this.dialog.setOnButtonClickListener(null);
		this.dialog = null;
	}

	public interface PurchasedDialogListener {
		void onRate();

		void onOk();
	}
}
