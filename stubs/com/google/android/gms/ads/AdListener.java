// Stand-in for Google Mobile Ads' AdListener, which no registry here serves. Written from its
// subclasses in main/ (MainAdListener, PurchaseAdListener, RewardAdListener, VideoAdListener).
// Every method is empty unless a subclass overrides it:
//   onAdFailedToLoad(errorCode)  the ad failed to load (3: no fill)
//   onAdLeftApplication()        the user left the app through the ad
//   onAdLoaded()                 an ad loaded
package com.google.android.gms.ads;

/**
 * Only three callbacks; the real class also has empty onAdOpened and onAdClosed.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }
}
