/*
 * Screen that offers trial time. A countdown animator fills the delay bar while the screen is in
 * view and restarts on each resume until the reward is claimed. The reward button plays a rewarded
 * video once one is loaded. The purchase button buys the yearly SKU once billing is ready.
 * Listener classes receive the animator, ad, video and billing callbacks and act on this
 * activity's fields, so those fields must be set in onCreate before any callback can arrive.
 */
package com.dorrano.swipelockplus.main;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.dorrano.swipelockplus.AppSession;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.ad.Banner;
import com.dorrano.swipelockplus.ad.RewardedVideo;
import com.dorrano.swipelockplus.analytics.AnalyticsHelper;
import com.dorrano.swipelockplus.dialogs.PurchasedDialog;
import com.dorrano.swipelockplus.inapp.CheckoutPurchase;

/**
 * Opened by the unpurchased notification. Staying on the screen until the countdown ends (or
 * leaving through the banner) extends the trial by twelve hours, once per screen; the rewarded
 * video gives a day, and the button buys the yearly extension.
 */
public class RewardActivity extends AppCompatActivity {
    /**
     * 15000 ms, so the user must keep the screen in view for 15 seconds.
     */
    private static final long COUNTDOWN_DURATION = 15000L;

    /**
     * Once true, onResume no longer restarts the countdown.
     */
    boolean rewardClaimed;
    ProgressBar delayProgress;
    Button rewardButton;
    Button purchaseButton;
    Banner bannerAd;
    PurchasedDialog purchasedDialog;
    private RewardedVideo rewardedVideo;
    private CheckoutPurchase checkoutPurchase;
    private ObjectAnimator countdown;

    final void cancelCountdown() {
        countdown.cancel();
    }

    final void showExpirationDate() {
        PurchaseFragment.updateExpirationText(findViewById(R.id.expiration_date));
    }

    /**
     * The banner is hidden first, then the trial is extended and the shown date refreshed from the
     * session.
     */
    final void grantReward() {
        bannerAd.hide();

        // Extend trial by one day
        AppSession.getInstance().extendTrialOneDay();
        showExpirationDate();

        Toast.makeText(this, getString(R.string.toast_reward_24h), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        AnalyticsHelper.getInstance().registerLifecycle(this);

        MobileAds.initialize(this, getString(R.string.admob_application_code));

        purchasedDialog = new PurchasedDialog(new RewardPurchaseHandler(this));

        // Countdown until the twelve hours are granted
        delayProgress = findViewById(R.id.delay_progress);
        // Animates the bar's progress property from 0 to its maximum over the countdown duration.
        countdown = ObjectAnimator.ofInt(delayProgress, "progress", 0, delayProgress.getMax());
        countdown.setDuration(COUNTDOWN_DURATION);
        countdown.addListener(new RewardAnimatorListener(this));

        // Enabled once a video is loaded (RewardedVideoListener)
        rewardButton = findViewById(R.id.button_reward);
        rewardButton.setEnabled(false);
        rewardButton.setOnClickListener(v -> {
            // Disabled before showing, so a second tap cannot start another video. It is enabled
            // again only when the listener reports a load.
            rewardButton.setEnabled(false);
            rewardedVideo.show();
        });

        // Enabled once billing is ready (RewardBillingListener)
        purchaseButton = findViewById(R.id.button_purchase);
        purchaseButton.setEnabled(false);
        purchaseButton.setOnClickListener(v -> checkoutPurchase.purchase("extension.1.year"));

        // Created for every visit, unlike PurchaseActivity, which shows a banner only while the
        // trial is short.
        bannerAd = new Banner(this, R.id.banner, new RewardAdListener(this));
        bannerAd.loadAd();

        rewardedVideo = new RewardedVideo(this, new RewardedVideoListener(this));

        checkoutPurchase = new CheckoutPurchase(this, new RewardBillingListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        showExpirationDate();
        if (!rewardClaimed) {
            // start() plays the animation from its beginning, so any progress from before a pause
            // is lost.
            countdown.start();
        }
        // A video still loaded from earlier skips the spinner and the new request. Otherwise a
        // load is requested on every resume.
        if (rewardedVideo.isLoaded()) {
            findViewById(R.id.progress).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.progress).setVisibility(View.VISIBLE);
            rewardedVideo.load(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The screen must stay in view for the whole countdown; it starts again on resume.
        cancelCountdown();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the checkout would never learn the purchase flow's outcome.
        checkoutPurchase.handleActivityResult(requestCode, resultCode, data);
    }
}
