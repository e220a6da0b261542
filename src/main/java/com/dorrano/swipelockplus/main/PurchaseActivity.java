package com.dorrano.swipelockplus.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.dorrano.swipelockplus.AppSession;
import com.dorrano.swipelockplus.AppUtils;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.ad.Banner;
import com.dorrano.swipelockplus.analytics.AnalyticsHelper;
import com.dorrano.swipelockplus.dialogs.PurchasedDialog;
import com.dorrano.swipelockplus.inapp.CheckoutPurchase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Opened by the buy action of the unpurchased notification: starts the purchase of the yearly
 * extension as soon as billing is ready, and offers it again on its button.
 */
public class PurchaseActivity extends AppCompatActivity {
    Button purchaseButton;
    Banner bannerAd;
    PurchasedDialog checkoutLoader;
    private CheckoutPurchase checkoutPurchase;

    final void purchaseExtension() {
        checkoutPurchase.purchase("extension.1.year");
    }

    final void showExpirationDate() {
        showExpirationDate(this);
    }

    /**
     * Shows the trial expiry in the expiration_date view: a date when more than 24 hours are left,
     * date and time otherwise, and hides the view once the trial has expired.
     */
    static void showExpirationDate(AppCompatActivity activity) {
        TextView expirationView = activity.findViewById(R.id.expiration_date);
        long expiryTime = AppSession.getInstance().getTrialExpiry();
        long timeLeft = expiryTime - System.currentTimeMillis();
        if (timeLeft > 0) {
            String pattern = 86400000L < timeLeft ? "MMM dd, yyyy" : "MMM dd, yyyy HH:mm";
            String date = new SimpleDateFormat(pattern, Locale.US).format(new Date(expiryTime));
            expirationView.setText(String.format(Locale.US, activity.getString(R.string.trial_header_expiration), date));
            expirationView.setVisibility(View.VISIBLE);
        } else {
            expirationView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        AnalyticsHelper.getInstance().registerLifecycle(this);

        checkoutLoader = new PurchasedDialog(new PurchaseDialogHandler(this));

        // Enabled once billing is ready (PurchaseBillingListener.onFinished)
        purchaseButton = findViewById(R.id.button_purchase);
        purchaseButton.setEnabled(false);
        purchaseButton.setOnClickListener(v -> purchaseExtension());

        // Banner ad while the trial is short
        if (!AppUtils.hasLongTrialLeft()) {
            MobileAds.a(this, getString(R.string.admob_application_code));
            bannerAd = new Banner(this, R.id.banner, new PurchaseAdListener(this));
            bannerAd.loadAd();
        }

        checkoutPurchase = new CheckoutPurchase(this, new PurchaseBillingListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        showExpirationDate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        checkoutPurchase.handleActivityResult(requestCode, resultCode, data);
    }
}
