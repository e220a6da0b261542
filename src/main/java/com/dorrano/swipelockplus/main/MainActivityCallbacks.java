package com.dorrano.swipelockplus.main;

import com.dorrano.swipelockplus.AppUtils;
import com.dorrano.swipelockplus.dialogs.PurchasedDialog;

/**
 * Purchase dialog callbacks for MainActivity: rate opens the Play Store and OK does nothing.
 */
class MainActivityCallbacks implements PurchasedDialog.PurchasedDialogListener {

    final MainActivity activity;
    MainActivityCallbacks (MainActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onRate() {
        AppUtils.openPlayStore(activity);
    }

    @Override
    public void onOk() {

    }
}
