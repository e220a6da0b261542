package com.dorrano.swipelockplus.main;

import com.google.android.gms.ads.AdListener;
import com.dorrano.swipelockplus.AppSession;
import com.dorrano.swipelockplus.analytics.AnalyticsHelper;

class RewardAdListener extends AdListener {
    final RewardActivity activity;

    RewardAdListener(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AnalyticsHelper.getInstance().trackAdFailedToLoad(0, 1, errorCode);
    }

    @Override
    public void onAdLeftApplication() {
        // Let user claim trial extension at this moment.
        // Also track ad hit through analytics.
        AnalyticsHelper.getInstance().trackAdLeftApplication(0, 1);

        activity.bannerAd.hide();

        if (!activity.rewardClaimed) {
            activity.rewardClaimed = true;

            // Cancel animation
            activity.cancelCountdown();

            AppSession.getInstance().extendTrialTwelveHours();
        }
    }

    @Override
    public void onAdLoaded() {
        AnalyticsHelper.getInstance().trackAdLoaded(0, 1);
    }
}
