/*
 * Hides and restores an activity's system bars on its top content view, following that activity's
 * lifecycle. The constructor registers the object as a lifecycle observer. ON_START hides the bars
 * when hideOnStart is set, and ON_STOP and ON_DESTROY cancel queued work. hideSystemUI and
 * showSystemUI queue FullscreenHideRunnable or FullscreenShowRunnable on one Handler after 300 ms.
 * The hide runnable saves the view's previous flags in savedUiVisibility, and the show runnable
 * puts them back.
 */
package com.zendavex;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;

public class Fullscreen implements LifecycleObserver {

    private boolean hideOnStart = true;
    /**
     * The hide runnable writes this just before applying the fullscreen flags, and the show
     * runnable reads it back; it stays 0 until a hide has run.
     */
    int savedUiVisibility;
    /**
     * Handler() binds to the looper of the constructing thread, so both runnables run on that
     * thread, normally the UI thread.
     */
    private final Handler handler = new Handler();
    private final Runnable hideRunnable = new FullscreenHideRunnable(this);
    private final Runnable showRunnable = new FullscreenShowRunnable(this);
    View rootView;

    public Fullscreen(AppCompatActivity activity, boolean hideOnStart) {

        activity.getLifecycle().addObserver(this);

        // This is the first child of the activity's content frame, which is the view given to
        // setContentView. It is null if no content exists yet, and then show and hide calls only
        // log.
        this.rootView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        this.hideOnStart = hideOnStart;

        Crashlytics.log("Fullscreen. created; rootView=" + (rootView != null? "ok": "null") + "; hideOnStart=" + hideOnStart + "; activity=" + activity);
    }

    private void cancelPendingCallbacks() {
        handler.removeCallbacks(hideRunnable);
        handler.removeCallbacks(showRunnable);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy(LifecycleOwner owner) {
        Crashlytics.log("Fullscreen. ON_DESTROY; hideOnStart=" + hideOnStart + "; activity=" + owner);
        cancelPendingCallbacks();
        // Dropping the view makes later showSystemUI and hideSystemUI calls return early instead
        // of touching a destroyed view.
        rootView = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start(LifecycleOwner owner) {

        Crashlytics.log("Fullscreen. ON_START; hideOnStart=" + hideOnStart + "; activity=" + owner);

        if (hideOnStart) {
            hideSystemUI();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop(LifecycleOwner owner) {

        Crashlytics.log("Fullscreen. ON_STOP; hideOnStart=" + hideOnStart + "; activity=" + owner);

        // No flag change lands while the activity is stopped; when hideOnStart is set, the next
        // ON_START hides the bars again.
        cancelPendingCallbacks();
    }

    public void showSystemUI() {

        Crashlytics.log("Fullscreen. showSystemUI");

        if (rootView == null) {
            Crashlytics.log("ERROR: rootView=null");
            return;
        }
        // Cancelling first lets the last request in the 300 ms window win: if hide is followed by
        // show 100 ms later, only the show runnable stays queued.
        cancelPendingCallbacks();
        handler.postDelayed(showRunnable, 300);
    }

    public void hideSystemUI() {

        Crashlytics.log("Fullscreen. hideSystemUI");

        if (rootView == null) {
            Crashlytics.log("ERROR: rootView=null");
            return;
        }
        cancelPendingCallbacks();
        handler.postDelayed(hideRunnable, 300);
    }
}
