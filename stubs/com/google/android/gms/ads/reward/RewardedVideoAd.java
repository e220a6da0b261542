// Stand-in for Google Mobile Ads' rewarded video ad, which no registry here serves. Written for
// the app's ad.RewardedVideo: new RewardedVideoAd(context), setRewardedVideoAdListener, loadAd(),
// isLoaded(), show(). Every request answers "no fill" (error code 3) through the listener, on the
// main thread after the call returns, and nothing is ever loaded, shown or rewarded by itself.
// Test hooks: RewardedVideoAd.setFillForTest(true) makes later requests load
// (listener.onRewardedVideoAdLoaded()); RewardedVideoAd.setRewardForTest(item) makes a show() of a
// loaded video pay that reward (listener.onRewarded(item)) after listener.onRewardedVideoAdOpened();
// null (the default) pays none.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A class built with new here, where the real RewardedVideoAd is an interface obtained from
 * MobileAds.getRewardedVideoAdInstance(context).
 */
public class RewardedVideoAd {

    private static final int ERROR_CODE_NO_FILL = 3;

    private static boolean fillForTest;
    private static RewardItem rewardForTest;

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
    }

    public static void setFillForTest(boolean fill) {
        fillForTest = fill;
    }

    public static void setRewardForTest(RewardItem reward) {
        rewardForTest = reward;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Takes no ad unit id and no AdRequest, where the real loadAd(String, AdRequest) needs both.
     */
    public void loadAd() {
        final boolean fill = fillForTest;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = fill;
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded || listener == null) {
            return;
        }
        loaded = false;
        listener.onRewardedVideoAdOpened();
        if (rewardForTest != null) {
            listener.onRewarded(rewardForTest);
        }
    }
}
