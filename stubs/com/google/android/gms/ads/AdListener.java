// Stand-in for Google Mobile Ads' AdListener, which no registry here serves. Written from its
// subclasses in main/ (MainAdListener, PurchaseAdListener, RewardAdListener, VideoAdListener; the
// last one called it by the short name b_2). Every method is empty unless a subclass overrides it:
//   onAdFailedToLoad(errorCode)  the ad failed to load (3: no fill); it passes the code on to
//   a(errorCode)                 the short name VideoAdListener overrides
//   c()                          the user left the app through the ad
//   d()                          an ad loaded
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
        a(errorCode);
    }

    public void a(int errorCode) {
    }

    public void c() {
    }

    public void d() {
    }
}
