/*
 * Asks a yes-or-no question about fingerprint setup and reports the answer to a
 * SetupFingerprintDialogListener. The fragment is made on the first show() and reused;
 * SetupFingerprintDialogCallback forwards the click and calls dismiss(), which unhooks the
 * callback and drops the fragment.
 */
package com.dorrano.swipelockplus.dialogs;

import android.support.v4.app.FragmentManager;

import com.dorrano.swipelockplus.R;
import com.zendavex.ui.AlertDialogFragment;
import com.zendavex.ui.AlertDialogFragment.AlertDialogBuilder;
import com.zendavex.ui.AlertDialogFragment.OnButtonClickListener;

public class SetupFingerprintDialog {
	SetupFingerprintDialogListener listener;
	private final OnButtonClickListener callback = new SetupFingerprintDialogCallback(
			this
	);
	private AlertDialogFragment dialog;

	public SetupFingerprintDialog(SetupFingerprintDialogListener listener) {
		this.listener = listener;
	}

	public void show(FragmentManager fm) {
		if (this.dialog == null) {
			AlertDialogBuilder dlg = new AlertDialogBuilder();
			dlg.setMessage(R.string.dialog_setup_fingerprint_message);
			dlg.setPositiveButton(android.R.string.yes);
			dlg.setNegativeButton(android.R.string.no);
			dlg.setTheme(R.style.DialogFragmentStyle);
			// Unlike the permission prompts, this one is built with setCancelable(false).
			dlg.setCancelable(false);
			this.dialog = dlg.create();
			this.dialog.setOnButtonClickListener(this.callback);
		}
		this.dialog.show(fm, "SETUP FINGERPRINT DIALOG");
	}

	final void dismiss() {
		this.dialog.setOnButtonClickListener(null);
		this.dialog = null;
	}

	/**
	 * Positive maps to onYes and negative to onNo, the reverse of the declaration order here.
	 */
	public interface SetupFingerprintDialogListener {
		void onNo();

		void onYes();
	}
}
