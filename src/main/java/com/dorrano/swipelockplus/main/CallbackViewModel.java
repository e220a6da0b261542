package com.dorrano.swipelockplus.main;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

/**
 * Holds purchaseEnabled at activity scope, so fragments of one activity share a single value.
 */
public class CallbackViewModel extends ViewModel {
    public MutableLiveData<Boolean> purchaseEnabled;

    public CallbackViewModel () {
        purchaseEnabled = new MutableLiveData<>();
    }

    @NonNull
    public static CallbackViewModel get (@NonNull FragmentActivity activity) {
        // Returns the same instance for the same activity while it lives.
        return ViewModelProviders.of(activity).get(CallbackViewModel.class);
    }
}
