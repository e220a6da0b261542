package com.dorrano.swipelockplus.main;

import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.dorrano.swipelockplus.AppSession;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.analytics.AnalyticsHelper;
import com.dorrano.swipelockplus.inapp.CheckoutPurchase;
import com.zendavex.ui.SnackbarHelper;

import org.solovyev.android.checkout.Y;

class RewardBillingListener implements CheckoutPurchase.PurchaseListener {
    final RewardActivity activity;

    RewardBillingListener(RewardActivity a) {
        activity = a;
    }

    @Override
    public void onFinished() {
        activity.purchaseButton.setEnabled(true);
    }

    @Override
    public void onPurchased(Y purchase) {
        AnalyticsHelper.getInstance().trackPurchase(purchase.a, purchase.b);

        // Disable reward button
        activity.rewardButton.setEnabled(false);

        AppSession.getInstance().extendTrialYear();
        activity.showExpirationDate();

        // Hide ads
        if (activity.bannerAd != null) {
            activity.bannerAd.hide();
        }

        activity.loader.a(activity.f());
    }

    @Override
    public void onError(int response, Exception e) {
        if (response == -1) { //BILLING NOT SUPPORTED
            AnalyticsHelper.getInstance().trackBillingNotSupported();
            SnackbarHelper.makeColoredSnackbar(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0),
                    R.string.snackbar_billing_not_supported, 0, ContextCompat.a(activity, R.color.snackbarWarning)).m();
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
