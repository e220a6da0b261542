// Stand-in for Google Mobile Ads' rewarded video listener, which no registry here serves. Written
// from its implementations in main/ (RewardedVideoListener, VideoRewardListener). What
// RewardedVideoAd calls:
//   onRewardedVideoAdLoaded()             a video loaded
//   onRewardedVideoAdFailedToLoad(code)   none loaded (3: no fill)
//   onRewardedVideoAdOpened()             a loaded video was shown
//   onRewarded(item)                      the video paid a reward
// The stand-in plays no video, so it never calls onRewardedVideoStarted(),
// onRewardedVideoCompleted(), onRewardedVideoAdClosed() or onRewardedVideoAdLeftApplication();
// a test may call them.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdClosed();

    void onRewardedVideoCompleted();

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewarded(RewardItem rewardItem);
}
