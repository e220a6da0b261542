package com.dorrano.swipelockplus.main;

import com.dorrano.swipelockplus.AppUtils;
import com.dorrano.swipelockplus.dialogs.PurchasedDialog;

class PurchaseDialogHandler implements PurchasedDialog.PurchasedDialogListener {
    final PurchaseActivity activity;

    PurchaseDialogHandler(PurchaseActivity activity) {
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
