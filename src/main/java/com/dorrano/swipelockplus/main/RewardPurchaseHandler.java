package com.dorrano.swipelockplus.main;

import com.dorrano.swipelockplus.AppUtils;
import com.dorrano.swipelockplus.dialogs.PurchasedDialog;

class RewardPurchaseHandler implements PurchasedDialog.PurchasedDialogListener {
    final RewardActivity activity;

    RewardPurchaseHandler(RewardActivity activity) {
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
