package com.dorrano.swipelockplus.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorrano.swipelockplus.AppSession;
import com.dorrano.swipelockplus.AppUtils;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.ad.Banner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PurchaseFragment extends Fragment {
    Banner banner;
    private OnPurchaseListener listener;
    private Button purchaseButton;

    private void setPurchaseTextVisible(boolean makeVisible) {
        int visibility = makeVisible ? View.VISIBLE : View.GONE;
        getView().findViewById(R.id.purchase_text).setVisibility(visibility);
    }

    private void updateExpirationText() {
        updateExpirationText(getView().findViewById(R.id.expiration_date));
    }

    /**
     * Also serves PurchaseActivity and RewardActivity, which show the expiry in the same view.
     */
    static void updateExpirationText(TextView trialTextView) {

        // Show the trial expire date
        long expiryTime = AppSession.getInstance().getTrialExpiry();
        long timeLeft = expiryTime - System.currentTimeMillis();

        if (timeLeft > 0){
            // If time left is more than 24 hours then only show a date, otherwise show date and time
            String str = 86400000L < timeLeft ? "MMM dd, yyyy" : "MMM dd, yyyy HH:mm";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str, Locale.US);

            String format = trialTextView.getContext().getString(R.string.trial_header_expiration);
            trialTextView.setText(String.format(Locale.US, format, simpleDateFormat.format(new Date(expiryTime))));
            trialTextView.setVisibility(View.VISIBLE);
        }else{
            // Hide the header
            trialTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateExpirationText();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (banner != null) {
            if (AppUtils.hasLongTrialLeft()) {
                banner.hide();
            } else {
                banner.setVisible(isVisibleToUser);
            }
        }
        if (isVisibleToUser) {
            updateExpirationText();
        }
    }

    public void updateState() {
        updateExpirationText();
        setPurchaseTextVisible(false);
        if (banner != null) {
            banner.hide();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CallbackViewModel.get(getActivity()).purchaseEnabled.observe(this, enabled -> {
            //Enable or disable purchase button
            purchaseButton.setEnabled(enabled);
        });
        return inflater.inflate(R.layout.fragment_app_purchase, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        purchaseButton = view.findViewById(R.id.button_purcase);
        purchaseButton.setEnabled(false);
        purchaseButton.setOnClickListener(v -> {
            //Purchase the extension on click
            listener.onPurchaseSelected(0);
        });
        setPurchaseTextVisible(!AppUtils.hasLongTrialLeft());

        // Load a banner view
        if (!AppUtils.hasLongTrialLeft()) {
            banner = new Banner((AppCompatActivity) getActivity(), R.id.banner, new MainAdListener(this));
            banner.loadAd();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPurchaseListener) {
            listener = (OnPurchaseListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnPurchaseListener");
        }
    }

    public interface OnPurchaseListener {
        void onPurchaseSelected(int index);
    }
}
