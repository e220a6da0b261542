/*
 * Shows a titled notice with a single OK button and reports the OK click to its listener. The
 * fragment is created on the first show() and reused until FingerprintWorkaroundDialogCallback
 * calls dismiss(), which unhooks the callback and drops the fragment, so the next show() builds it
 * again.
 */
package com.dorrano.swipelockplus.dialogs;

import android.support.v4.app.FragmentManager;

import com.dorrano.swipelockplus.R;
import com.zendavex.ui.AlertDialogFragment;
import com.zendavex.ui.AlertDialogFragment.AlertDialogBuilder;
import com.zendavex.ui.AlertDialogFragment.OnButtonClickListener;

public class FingerprintWorkaroundDialog {
	/**
	 * Package-private so the callback in this package can reach onOk().
	 */
	FingerprintWorkaroundDialogListener listener;
	private final OnButtonClickListener callback = new FingerprintWorkaroundDialogCallback(
			this
	);
	private AlertDialogFragment dialog;

	public FingerprintWorkaroundDialog(FingerprintWorkaroundDialogListener listener) {
		this.listener = listener;
	}

	public void show(FragmentManager fm) {
		if (this.dialog == null) {
			AlertDialogBuilder dlg = new AlertDialogBuilder();
			dlg.setTitle(R.string.dialog_prompt_fingerprint_workaround_title);
			dlg.setMessage(R.string.dialog_prompt_fingerprint_workaround_message);
			dlg.setPositiveButton(android.R.string.ok);
			dlg.setTheme(R.style.DialogFragmentStyle);
			dlg.setCancelable(true);
			this.dialog = dlg.create();
			this.dialog.setOnButtonClickListener(this.callback);
		}
		this.dialog.show(fm, "PROMPT FINGERPRINT WORKAROUND DIALOG");
	}

	/**
	 * Valid only after show() has built the fragment, since it dereferences dialog.
	 */
	final void dismiss() {
		this.dialog.setOnButtonClickListener(null);
		this.dialog = null;
	}

	public interface FingerprintWorkaroundDialogListener {
		void onOk();
	}
}
