// Stand-in for Google Mobile Ads' rewarded video listener, which no registry here serves. Written
// from its implementations in main/ (RewardedVideoListener; VideoRewardListener called it by the
// short name e.d). What RewardedVideoAd calls:
//   E()                                   a video loaded
//   onRewardedVideoAdFailedToLoad(code)   none loaded (3: no fill); passes the code on to b(code)
//   D()                                   a loaded video was shown
//   onRewarded(item)                      the video paid a reward; passes it on to a(item)
// y() (the user left the app) and C(), i(), j() are never called by the stand-in, which plays no
// video; a test may call them.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    void E();

    void D();

    void C();

    void i();

    void j();

    void y();

    default void onRewardedVideoAdFailedToLoad(int errorCode) {
        b(errorCode);
    }

    default void b(int errorCode) {
    }

    default void onRewarded(RewardItem rewardItem) {
        a(rewardItem);
    }

    default void a(RewardItem rewardItem) {
    }
}
