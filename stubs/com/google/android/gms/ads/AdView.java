// Stand-in for Google Mobile Ads' banner view, which no registry here serves. Written for the
// app's ad.Banner: new AdView(context), setAdListener, loadAd(). Every request answers "no fill"
// (error code 3) through the listener, on the main thread after the call returns. The view shows
// nothing.
// Test hook: AdView.setFillForTest(true) makes later requests load (listener.onAdLoaded()) instead;
// a test simulates a click that leaves the app with getAdListener().onAdLeftApplication().
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

    private static final int ERROR_CODE_NO_FILL = 3;

    private static boolean fillForTest;

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public static void setFillForTest(boolean fill) {
        fillForTest = fill;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * Takes no AdRequest and needs no ad size or unit id, where the real loadAd(AdRequest) throws
     * IllegalStateException if either is unset.
     */
    public void loadAd() {
        final boolean fill = fillForTest;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) {
                return;
            }
            if (fill) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }
}
