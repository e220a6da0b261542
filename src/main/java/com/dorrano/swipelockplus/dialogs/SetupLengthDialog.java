/*
 * Shows a single-choice list of setup lengths with Next and Cancel and reports both the buttons
 * and the picked item to a SetupLengthDialogListener. Two callbacks share the controller,
 * SetupLengthDialogCallback for the buttons and SetupLengthSelectionCallback for the list, and
 * either one's call to dismiss() removes both hooks and drops the fragment.
 */
package com.dorrano.swipelockplus.dialogs;

import android.support.v4.app.FragmentManager;

import com.dorrano.swipelockplus.R;
import com.zendavex.ui.AlertDialogFragment.OnButtonClickListener;
import com.zendavex.ui.SingleChoiceDialogFragment;
import com.zendavex.ui.SingleChoiceDialogFragment.OnChoiceListener;
import com.zendavex.ui.SingleChoiceDialogFragment.SingleChoiceDialogBuilder;

public class SetupLengthDialog {
	SetupLengthDialogListener listener;
	private final OnButtonClickListener callback = new SetupLengthDialogCallback(
			this
	);
	private final OnChoiceListener lengthCallback = new SetupLengthSelectionCallback(
			this
	);
	private SingleChoiceDialogFragment dialog;

	public SetupLengthDialog(SetupLengthDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * length is used only when the fragment is built; while an earlier fragment is still held, a
	 * different value here has no effect.
	 */
	public void show(FragmentManager fm, int length) {
		if (dialog == null) {
			SingleChoiceDialogBuilder dlg = new SingleChoiceDialogBuilder();
			dlg.setTitle(R.string.dialog_setup_length_title);
			dlg.setItems(R.array.quick_setup_length_array, length);
			dlg.setPositiveButton(R.string.dialog_setup_next);
			dlg.setNegativeButton(android.R.string.cancel);
			dlg.setTheme(R.style.DialogFragmentStyle);
			dlg.setCancelable(false);
			this.dialog = dlg.create();
			this.dialog.setOnButtonClickListener(this.callback);
			this.dialog.setOnChoiceListener(this.lengthCallback);
		}
		this.dialog.show(fm, "SETUP LENGTH DIALOG");
	}

	/**
	 * Both listeners are cleared, since either callback may end the dialog.
	 */
	final void dismiss() {
		this.dialog.setOnButtonClickListener(null);
		this.dialog.setOnChoiceListener(null);
		this.dialog = null;
	}

	public interface SetupLengthDialogListener {
		void onCancel();

		void onNext();

		void onLengthChanged(int length);
	}
}
