package com.dorrano.swipelockplus.main;

import com.dorrano.swipelockplus.AppUtils;
import com.dorrano.swipelockplus.dialogs.PurchasedDialog;

/**
 * Purchase dialog callbacks for MainActivity: OK opens the Play Store and rate does nothing.
 */
class MainActivityCallbacks implements PurchasedDialog.PurchasedDialogListener {

    final MainActivity activity;
    MainActivityCallbacks (MainActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onOk() {
        AppUtils.openPlayStore(activity);
    }

    @Override
    public void onRate() {

    }
}
