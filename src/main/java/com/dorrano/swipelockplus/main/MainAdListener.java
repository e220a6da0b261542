package com.dorrano.swipelockplus.main;

import com.google.android.gms.ads.AdListener;
import com.dorrano.swipelockplus.analytics.AnalyticsHelper;

class MainAdListener extends AdListener {
    final PurchaseFragment fragment;

    MainAdListener(PurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AnalyticsHelper.getInstance().trackAdFailedToLoad(0, 0, errorCode);
    }

    @Override
    public void onAdLeftApplication() {
        AnalyticsHelper.getInstance().trackAdLeftApplication(0, 0);
        fragment.banner.hide();
    }

    @Override
    public void onAdLoaded() {
        AnalyticsHelper.getInstance().trackAdLoaded(0, 0);
    }
}
