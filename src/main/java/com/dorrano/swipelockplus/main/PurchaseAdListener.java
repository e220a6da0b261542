package com.dorrano.swipelockplus.main;

import com.google.android.gms.ads.AdListener;
import com.dorrano.swipelockplus.analytics.AnalyticsHelper;

class PurchaseAdListener extends AdListener {
    final PurchaseActivity activity;

    PurchaseAdListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AnalyticsHelper.getInstance().trackAdFailedToLoad(0, 1, errorCode);
    }

    @Override
    public void onAdLeftApplication() {
        AnalyticsHelper.getInstance().trackAdLeftApplication(0, 1);
        activity.bannerAd.hide();
    }

    @Override
    public void onAdLoaded() {
        AnalyticsHelper.getInstance().trackAdLoaded(0, 1);
    }
}
