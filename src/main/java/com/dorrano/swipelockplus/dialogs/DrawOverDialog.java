/*
 * Shows a permission prompt with Grant and Cancel buttons and reports the choice to a
 * DrawOverDialogListener. The fragment is built on the first show() and reused;
 * DrawOverDialogCallback forwards the clicks, and its call to dismiss() detaches the callback and
 * drops the fragment, so the next show() builds a fresh one.
 */
package com.dorrano.swipelockplus.dialogs;

import android.support.v4.app.FragmentManager;

import com.dorrano.swipelockplus.R;
import com.zendavex.ui.AlertDialogFragment;
import com.zendavex.ui.AlertDialogFragment.AlertDialogBuilder;
import com.zendavex.ui.AlertDialogFragment.OnButtonClickListener;

public class DrawOverDialog {
	/**
	 * Package-private so DrawOverDialogCallback can reach it.
	 */
	DrawOverDialogListener listener;
	private final OnButtonClickListener callback = new DrawOverDialogCallback(
			this
	);
	private AlertDialogFragment dialog;

	public DrawOverDialog(DrawOverDialogListener listener) {
		this.listener = listener;
	}

	public void show(FragmentManager fm) {
		// Message, buttons and theme are fixed only when the fragment is first built.
		if (this.dialog == null) {
			AlertDialogBuilder dlg = new AlertDialogBuilder();
			dlg.setMessage(R.string.dialog_permission_drawover_message);
			dlg.setPositiveButton(R.string.dialog_perm_grant);
			dlg.setNegativeButton(android.R.string.cancel);
			dlg.setTheme(R.style.DialogFragmentStyle);
			dlg.setCancelable(true);
			this.dialog = dlg.create();
			this.dialog.setOnButtonClickListener(this.callback);
		}
		this.dialog.show(fm, "PERMISSION DRAWOVER DIALOG");
	}

	final void dismiss() {
		this.dialog.setOnButtonClickListener(null);
		this.dialog = null;
	}

	public interface DrawOverDialogListener {
		void onGrant();

		void onCancel();
	}
}
