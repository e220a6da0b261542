/*
 * Shows a non-cancelable single-choice dialog for picking a setup side, with Next and Cancel
 * buttons. The fragment is built once and reused by later show calls until dismiss detaches both
 * listeners and drops it, so the next show builds a fresh one. Both listener objects hold a
 * back-reference to this controller and reach the caller through its package-visible listener
 * field.
 */
package com.dorrano.swipelockplus.dialogs;

import android.support.v4.app.FragmentManager;

import com.dorrano.swipelockplus.R;
import com.zendavex.ui.AlertDialogFragment;
import com.zendavex.ui.SingleChoiceDialogFragment;

public class SetupDialog {
	private SingleChoiceDialogFragment dialog;
	private final AlertDialogFragment.OnButtonClickListener buttonListener = new SetupDialogCallback(this);
	private final SingleChoiceDialogFragment.OnChoiceListener choiceListener = new SideSelectListener(this);
	SetupDialogListener listener;
	public SetupDialog(SetupDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * `which` is the item checked at first; it is read only when a new fragment is built, so while
	 * one is cached a different value has no effect.
	 */
	public void show(FragmentManager manager, int which) {
		if(dialog == null) {
			SingleChoiceDialogFragment.SingleChoiceDialogBuilder builder =
					new SingleChoiceDialogFragment.SingleChoiceDialogBuilder();

			builder.setTitle(R.string.dialog_setup_direction_title);

			builder.setItems(R.array.quick_setup_sides_array, which);

			builder.setPositiveButton(R.string.dialog_setup_next);
			builder.setNegativeButton(android.R.string.cancel);

			builder.setTheme(R.style.DialogFragmentStyle);
			builder.setCancelable(false);

			dialog = builder.create();

			dialog.setOnButtonClickListener(buttonListener);
			dialog.setOnChoiceListener(choiceListener);
		}
		dialog.show(manager, "SETUP SIDE DIALOG");
	}

	/**
	 * Does not close the fragment itself; SideSelectListener closes it before calling this.
	 */
	final void dismiss() {
		dialog.setOnButtonClickListener(null);
		dialog.setOnChoiceListener(null);
		dialog = null;
	}

	public interface SetupDialogListener {
		void onNext();
		void onSideSelected(int which);
		void onCancel();
	}
}
