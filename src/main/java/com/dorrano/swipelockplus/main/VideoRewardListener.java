/*
 * Drives the rewarded video flow of VideoActivity: it tracks each ad event, shows the video as
 * soon as it loads, hands rewards to the activity and tells the user when no video is available.
 */
package com.dorrano.swipelockplus.main;

import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.analytics.AnalyticsHelper;
import com.zendavex.ui.SnackbarHelper;

class VideoRewardListener implements RewardedVideoAdListener {

    final VideoActivity activity;

    VideoRewardListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRewardedVideoAdOpened() {
        AnalyticsHelper.getInstance().trackAdRewardedOpened();
    }

    @Override
    public void onRewardedVideoStarted() { }

    @Override
    public void onRewardedVideoAdLoaded() {
        AnalyticsHelper.getInstance().trackAdRewardedLoaded();
        activity.findViewById(R.id.progress).setVisibility(View.INVISIBLE);
        // Within this class, show() is called only here, after a load, and the progress indicator
        // is hidden first.
        activity.rewardedVideo.show();
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewarded(RewardItem reward) {
        AnalyticsHelper.getInstance().trackAdRewarded(reward.getType(), reward.getAmount());
        // The activity decides what the reward grants; the item's type and amount are only
        // tracked.
        activity.grantReward();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        AnalyticsHelper.getInstance().trackAdRewardedLeftApplication();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        AnalyticsHelper.getInstance().trackAdRewardedLoadFailed(errorCode);
        // hide the progress bar and inform the user when no video is available
        if (errorCode == 3) {
            activity.findViewById(R.id.progress).setVisibility(View.GONE);
            SnackbarHelper.makeColoredSnackbar(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0),
                    R.string.snackbar_no_fill_rewarded_video, Snackbar.LENGTH_LONG,
                    ContextCompat.getColor(activity, R.color.snackbarInfo))
                    .show();
        }
    }

    @Override
    public void onRewardedVideoCompleted() { }
}
