package com.zendavex;

import android.annotation.SuppressLint;
import android.view.View;

import com.crashlytics.android.Crashlytics;

/**
 * Runs on the handler 300 ms after hideSystemUI.
 */
class FullscreenHideRunnable implements Runnable {

    final Fullscreen fullscreen;

    FullscreenHideRunnable(Fullscreen fullscreen) {
        this.fullscreen = fullscreen;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void run() {

        // There is no null check because the post happens only with a non-null rootView, and
        // destroy cancels pending runs before clearing it.
        Crashlytics.log("Fullscreen. HideRunnable; rootView=" + (fullscreen.rootView != null? "ok": "null"));

        // Note that some of these constants are new as of API 16 (Jelly Bean)
        // and API 19 (KitKat). It is safe to use them, as they are inlined
        // at compile-time and do nothing on earlier devices.
        fullscreen.savedUiVisibility = fullscreen.rootView.getSystemUiVisibility();
        // STICKY lets the bars reappear briefly on a swipe and then hide again. The LAYOUT flags
        // keep the content from resizing when they do.
        fullscreen.rootView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
