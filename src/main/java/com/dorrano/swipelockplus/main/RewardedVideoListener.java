package com.dorrano.swipelockplus.main;

import android.view.View;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.analytics.AnalyticsHelper;

class RewardedVideoListener implements RewardedVideoAdListener {
    final RewardActivity activity;

    RewardedVideoListener(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRewardedVideoAdOpened() {
        AnalyticsHelper.getInstance().trackAdRewardedOpened();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        AnalyticsHelper.getInstance().trackAdRewardedLoaded();
        activity.findViewById(R.id.progress).setVisibility(View.INVISIBLE);
        activity.rewardButton.setEnabled(true);
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        AnalyticsHelper.getInstance().trackAdRewarded(rewardItem.getType(), rewardItem.getAmount());
        activity.grantReward();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        AnalyticsHelper.getInstance().trackAdRewardedLoadFailed(errorCode);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        AnalyticsHelper.getInstance().trackAdRewardedLeftApplication();
    }

    // Unused abstract methods
    @Override
    public void onRewardedVideoStarted() {}
    @Override
    public void onRewardedVideoAdClosed() {}
    @Override
    public void onRewardedVideoCompleted() {}
}
