/*
 * Wraps a rewarded video ad and its listener for one activity. Callers call load, poll isLoaded or
 * wait for the listener's load callback, and then call show. RewardActivity follows this order: it
 * loads in onResume and shows from its button once a video is ready.
 */
package com.dorrano.swipelockplus.ad;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * A rewarded video for the activity. The listener hears when a video has loaded (then show plays
 * it), when none could be loaded, and when a watched video pays its reward.
 */
public class RewardedVideo {

    private final RewardedVideoAd ad;

    public RewardedVideo(Activity activity, RewardedVideoAdListener listener) {
        ad = new RewardedVideoAd(activity);
        ad.setRewardedVideoAdListener(listener);
    }

    public void load(Context context) {
        ad.loadAd();
    }

    public boolean isLoaded() {
        // Lets a returning screen skip a new request when a video is already waiting.
        return ad.isLoaded();
    }

    public void show() {
        ad.show();
    }
}
