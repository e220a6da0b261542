/*
 * Picking a list item closes the dialog at once, passes the chosen index unchanged to
 * onLengthChanged and detaches the controller, so no later button click from that fragment reaches
 * the listener.
 */
package com.dorrano.swipelockplus.dialogs;

import com.zendavex.ui.SingleChoiceDialogFragment;
import com.zendavex.ui.SingleChoiceDialogFragment.OnChoiceListener;

class SetupLengthSelectionCallback implements OnChoiceListener {
	final SetupLengthDialog controller;

	SetupLengthSelectionCallback(SetupLengthDialog controller) {
		this.controller = controller;
	}

	@Override
	public void onChoiceSelected(SingleChoiceDialogFragment dlg, int index) {
		dlg.dismiss();
		this.controller.listener.onLengthChanged(index);
		this.controller.dismiss();
	}
}
