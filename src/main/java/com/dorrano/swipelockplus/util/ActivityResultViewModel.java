/*
 * Holds activity results in LiveData inside a ViewModel, so the latest result outlives activity
 * recreation and reaches observers such as ActivityResultBridge.
 */
package com.dorrano.swipelockplus.util;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Intent;

public class ActivityResultViewModel extends ViewModel {

    public static class ActivityResult {
        public int requestCode, resultCode;
        public Intent data;

        ActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    private MutableLiveData<ActivityResult> results = new MutableLiveData<>();

    public void postResult(int requestCode, int resultCode, Intent data) {
        // setValue must run on the main thread; each call wraps a new ActivityResult, so observers
        // can tell results apart by identity.
        results.setValue(new ActivityResult(requestCode, resultCode, data));
    }

    public MutableLiveData<ActivityResult> getResults() {
        return results;
    }
}
