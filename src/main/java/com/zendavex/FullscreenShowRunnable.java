/*
 * Restores the flags that FullscreenHideRunnable saved in the shared Fullscreen object, running
 * after showSystemUI's 300 ms delay; if no hide has run, savedUiVisibility is 0 and all flags are
 * cleared.
 */
package com.zendavex;

import com.crashlytics.android.Crashlytics;

class FullscreenShowRunnable implements Runnable {

    final Fullscreen fullscreen;

    FullscreenShowRunnable(Fullscreen fullscreen) {
        this.fullscreen = fullscreen;
    }

    @Override
    public void run() {

        Crashlytics.log("Fullscreen. ShowRunnable; rootView=" + (fullscreen.rootView != null? "ok": "null"));

        if (fullscreen.rootView == null) {
            Crashlytics.log("Fullscreen. ERROR");
            // fall through
        }

        fullscreen.rootView.setSystemUiVisibility(fullscreen.savedUiVisibility);
    }
}
