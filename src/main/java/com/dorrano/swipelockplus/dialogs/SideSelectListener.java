package com.dorrano.swipelockplus.dialogs;

import com.zendavex.ui.SingleChoiceDialogFragment;

class SideSelectListener implements SingleChoiceDialogFragment.OnChoiceListener {
	final SetupDialog dialog;

	SideSelectListener(SetupDialog d) {
		dialog = d;
	}

	@Override
	public void onChoiceSelected(SingleChoiceDialogFragment f, int which) {
		f.dismiss();
		dialog.callback.onSideSelected(which);
		dialog.dismiss();
	}
}
