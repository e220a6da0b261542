/*
 * Reports the ad's load, failure and leave-app events to analytics with the fixed arguments 0 and
 * 1, and hides the activity's banner when the user leaves the app.
 */
package com.dorrano.swipelockplus.main;

import com.google.android.gms.ads.AdListener;
import com.dorrano.swipelockplus.AppSession;
import com.dorrano.swipelockplus.analytics.AnalyticsHelper;

/**
 * Reports each callback to analytics. The trial extension happens only in onAdLoaded().
 */
class VideoAdListener extends AdListener {

    final VideoActivity activity;

    VideoAdListener(VideoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AnalyticsHelper.getInstance().trackAdFailedToLoad(0, 1, errorCode);
    }

    @Override
    public void onAdLeftApplication() {
        AnalyticsHelper.getInstance().trackAdLeftApplication(0, 1);
        activity.banner.hide();
    }

    @Override
    public void onAdLoaded() {
        AnalyticsHelper.getInstance().trackAdLoaded(0, 1);
        // Runs on every load, so each ad that loads extends the trial again.
        AppSession.getInstance().extendTrialOneHour();
    }
}
