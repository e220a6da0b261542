/*
 * Wraps a banner ad view inside a container view found in the activity's layout. The constructor
 * attaches the ad at once. loadAd requests an ad. hide and setVisible switch only the container,
 * which leaves the ad view itself in place.
 */
package com.dorrano.swipelockplus.ad;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * A banner ad placed in the activity's view with the given id (a ViewGroup). The listener gets the
 * ad's callbacks once loadAd has been called.
 */
public class Banner {

    private final ViewGroup container;
    private final AdView adView;

    public Banner(AppCompatActivity activity, int viewId, AdListener listener) {
        // The layout must hold a ViewGroup with this id, or addView below fails.
        container = activity.findViewById(viewId);
        adView = new AdView(activity);
        adView.setAdListener(listener);
        container.addView(adView);
    }

    public void loadAd() {
        adView.loadAd();
    }

    public void hide() {
        setVisible(false);
    }

    public void setVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden banner also gives up its space in the layout.
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
