package com.dorrano.swipelockplus.main;

import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.analytics.AnalyticsHelper;
import com.dorrano.swipelockplus.inapp.CheckoutPurchase;
import com.zendavex.ui.SnackbarHelper;

import org.solovyev.android.checkout.Purchase;

class MainPurchaseListener implements CheckoutPurchase.PurchaseListener {
    final MainActivity activity;
    final CallbackViewModel model;

    MainPurchaseListener(MainActivity activity, CallbackViewModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onFinished() {
        model.purchaseEnabled.setValue(Boolean.TRUE);
    }

    @Override
    public void onPurchased(Purchase purchase) {
        activity.handlePurchase(purchase);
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
