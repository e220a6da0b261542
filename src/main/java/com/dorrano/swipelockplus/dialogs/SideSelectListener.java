/*
 * Forwards a picked side: it closes the fragment, reports the index, then has the controller drop
 * the dialog so the next show rebuilds it.
 */
package com.dorrano.swipelockplus.dialogs;

import com.zendavex.ui.SingleChoiceDialogFragment;

class SideSelectListener implements SingleChoiceDialogFragment.OnChoiceListener {
	final SetupDialog controller;

	SideSelectListener(SetupDialog controller) {
		this.controller = controller;
	}

	@Override
	public void onChoiceSelected(SingleChoiceDialogFragment dlg, int which) {
		dlg.dismiss();
		controller.listener.onSideSelected(which);
		controller.dismiss();
	}
}
