// Stand-in for Google Mobile Ads' reward of a rewarded video, which no registry here serves.
// Written from its callers in main/ (RewardedVideoListener, VideoRewardListener): getType() and
// getAmount(). Only a test makes one (RewardedVideoAd.setRewardForTest).
package com.google.android.gms.ads.reward;

/**
 * A class with a public constructor here; in the real library RewardItem is an interface.
 */
public class RewardItem {

    private final String type;
    private final int amount;

    public RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
