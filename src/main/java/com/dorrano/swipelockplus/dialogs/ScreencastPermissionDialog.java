/*
 * Shows the screencast permission prompt with Grant and Cancel and reports the answer to a
 * ScreencastPermissionDialogListener. The fragment is built on the first show() and reused;
 * ScreencastPermissionDialogCallback handles the click, then dismiss() unhooks the callback and
 * clears the fragment, so the next show() builds it anew.
 */
package com.dorrano.swipelockplus.dialogs;

import android.support.v4.app.FragmentManager;

import com.dorrano.swipelockplus.R;
import com.zendavex.ui.AlertDialogFragment;
import com.zendavex.ui.AlertDialogFragment.AlertDialogBuilder;
import com.zendavex.ui.AlertDialogFragment.OnButtonClickListener;

public class ScreencastPermissionDialog {
	ScreencastPermissionDialogListener listener;
	private final OnButtonClickListener callback = new ScreencastPermissionDialogCallback(
			this
	);
	private AlertDialogFragment dialog;

	public ScreencastPermissionDialog(ScreencastPermissionDialogListener listener
	) {
		this.listener = listener;
	}

	public void show(FragmentManager fm) {
		// These settings take effect only when the fragment is built.
		if (this.dialog == null) {
			AlertDialogBuilder dlg = new AlertDialogBuilder();
			dlg.setMessage(R.string.dialog_permission_screencast_message);
			dlg.setPositiveButton(R.string.dialog_perm_grant);
			dlg.setNegativeButton(android.R.string.cancel);
			dlg.setTheme(R.style.DialogFragmentStyle);
			dlg.setCancelable(true);
			this.dialog = dlg.create();
			this.dialog.setOnButtonClickListener(this.callback);
		}
		this.dialog.show(fm, "PERMISSION SCREENCAST DIALOG");
	}

	/**
	 * Must follow show(); it dereferences the fragment created there.
	 */
	final void dismiss() {
		this.dialog.setOnButtonClickListener(null);
		this.dialog = null;
	}

	public interface ScreencastPermissionDialogListener {
		void onGrant();

		void onCancel();
	}
}
