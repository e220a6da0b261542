package com.dorrano.swipelockplus.main;

import android.view.View;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.analytics.AnalyticsHelper;

class RewardedVideoListener implements RewardedVideoAdListener {
    final RewardActivity activity;

    RewardedVideoListener(RewardActivity a) {
        activity = a;
    }

    @Override
    public void D() {
        AnalyticsHelper.getInstance().trackAdRewardedOpened();
    }

    @Override
    public void E() {
        AnalyticsHelper.getInstance().trackAdRewardedLoaded();
        activity.findViewById(R.id.progress).setVisibility(View.INVISIBLE);
        activity.rewardButton.setEnabled(true);
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        AnalyticsHelper.getInstance().trackAdRewarded(rewardItem.getType(), rewardItem.K());
        activity.grantReward();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        AnalyticsHelper.getInstance().trackAdRewardedLoadFailed(i);
    }

    @Override
    public void y() {
        AnalyticsHelper.getInstance().trackAdRewardedLeftApplication();
    }

    // Unused abstract methods
    @Override
    public void C() {}
    @Override
    public void i() {}
    @Override
    public void j() {}
}
