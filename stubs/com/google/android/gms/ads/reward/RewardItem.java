// Stand-in for Google Mobile Ads' reward of a rewarded video, which no registry here serves.
// Written from its callers in main/ (RewardedVideoListener; VideoRewardListener called it by the
// short name e.b_2): getType() and K() (the amount). Only a test makes one
// (RewardedVideoAd.setRewardForTest).
package com.google.android.gms.ads.reward;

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

    public int K() {
        return amount;
    }
}
