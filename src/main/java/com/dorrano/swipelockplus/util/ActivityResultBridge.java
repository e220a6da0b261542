package com.dorrano.swipelockplus.util;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

public class ActivityResultBridge {
    private ActivityResultViewModel viewModel;

    public ActivityResultBridge(FragmentActivity activity, ResultCallback callback) {
        this(activity);
        // The observer is bound to the activity's lifecycle and only gets results while that
        // lifecycle is at least started. A result the model held before this bridge was made
        // (say, before the activity was recreated) is not delivered again.
        ActivityResultViewModel.ActivityResult held = viewModel.getResults().getValue();
        viewModel.getResults().observe(activity, result -> {
            if (result != held)
                callback.onResult(result.requestCode, result.resultCode, result.data);
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        viewModel.postResult(requestCode, resultCode, data);
    }

    public ActivityResultBridge(FragmentActivity activity) {
        // ViewModelProviders returns one model per owner, so every bridge on the same activity
        // shares this result stream.
        viewModel = ViewModelProviders.of(activity).get(ActivityResultViewModel.class);
    }

    public interface ResultCallback {
        void onResult(int requestCode, int resultCode, Intent data);
    }
}
