/*
 * Screen for buying the yearly extension. Its purchase button stays disabled until the billing
 * listener reports that the checkout is ready. A banner ad appears only while the trial is short.
 * Billing results come back through onActivityResult into the checkout. Completed purchases are
 * shown through purchasedDialog, which is built before the checkout so it exists when the
 * callbacks arrive.
 */
package com.dorrano.swipelockplus.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import com.google.android.gms.ads.MobileAds;
import com.dorrano.swipelockplus.AppUtils;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.ad.Banner;
import com.dorrano.swipelockplus.analytics.AnalyticsHelper;
import com.dorrano.swipelockplus.dialogs.PurchasedDialog;
import com.dorrano.swipelockplus.inapp.CheckoutPurchase;

/**
 * Opened by the buy action of the unpurchased notification: starts the purchase of the yearly
 * extension as soon as billing is ready, and offers it again on its button.
 */
public class PurchaseActivity extends AppCompatActivity {
    Button purchaseButton;
    Banner bannerAd;
    PurchasedDialog purchasedDialog;
    private CheckoutPurchase checkoutPurchase;

    /**
     * Uses the same yearly SKU as the main screen.
     */
    final void purchaseExtension() {
        checkoutPurchase.purchase("extension.1.year");
    }

    final void showExpirationDate() {
        // Uses the purchase page's static helper, so both screens show the same expiration text.
        PurchaseFragment.updateExpirationText(findViewById(R.id.expiration_date));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        AnalyticsHelper.getInstance().registerLifecycle(this);

        purchasedDialog = new PurchasedDialog(new PurchaseDialogHandler(this));

        // Enabled once billing is ready (PurchaseBillingListener.onFinished)
        purchaseButton = findViewById(R.id.button_purchase);
        purchaseButton.setEnabled(false);
        purchaseButton.setOnClickListener(v -> purchaseExtension());

        // Banner ad while the trial is short
        if (!AppUtils.hasLongTrialLeft()) {
            // Mobile Ads is set up only when a banner will be shown. With a long trial left,
            // bannerAd stays null.
            MobileAds.initialize(this, getString(R.string.admob_application_code));
            bannerAd = new Banner(this, R.id.banner, new PurchaseAdListener(this));
            bannerAd.loadAd();
        }

        // Created last, after the button and dialog that its listener updates.
        checkoutPurchase = new CheckoutPurchase(this, new PurchaseBillingListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so a purchase made meanwhile shows its new expiration date.
        showExpirationDate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the checkout would never learn the purchase flow's outcome.
        checkoutPurchase.handleActivityResult(requestCode, resultCode, data);
    }
}
