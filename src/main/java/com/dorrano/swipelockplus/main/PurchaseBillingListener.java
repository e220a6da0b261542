package com.dorrano.swipelockplus.main;

import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.dorrano.swipelockplus.AppSession;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.analytics.AnalyticsHelper;
import com.dorrano.swipelockplus.inapp.CheckoutPurchase;
import com.zendavex.ui.SnackbarHelper;

import org.solovyev.android.checkout.Purchase;

class PurchaseBillingListener implements CheckoutPurchase.PurchaseListener {
    final PurchaseActivity activity;

    PurchaseBillingListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        activity.purchaseButton.setEnabled(true);
        activity.purchaseExtension();
    }

    @Override
    public void onPurchased(Purchase purchase) {
        AnalyticsHelper.getInstance().trackPurchase(purchase.sku, purchase.orderId);

        AppSession.getInstance().extendTrialYear();
        activity.showExpirationDate();

        // Hide ads
        if (activity.bannerAd != null) {
            activity.bannerAd.hide();
        }

        // Refresh data
        activity.purchasedDialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void onError(int response, Exception e) {
        if (response == -1) { //BILLING NOT SUPPORTED
            AnalyticsHelper.getInstance().trackBillingNotSupported();
            SnackbarHelper.makeColoredSnackbar(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0),
                    R.string.snackbar_billing_not_supported, Snackbar.LENGTH_LONG, ContextCompat.getColor(activity, R.color.snackbarWarning)).show();
        } else if (response == 8) {
            AnalyticsHelper.getInstance().trackBillingError(1);
        } else if (response == 7) {
            AnalyticsHelper.getInstance().trackBillingError(2);
        } else if (response == 1) {
            AnalyticsHelper.getInstance().trackCancelPurchase();
        } else {
            AnalyticsHelper.getInstance().trackBillingErrorMessage(e.toString());
        }
    }
}
