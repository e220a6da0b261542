/*
 * Drives the edge overlay window through a swipe. It builds the window, the swipe detector and the
 * optional screen capture together, reacts to touch and capture callbacks through small adapter
 * objects, and takes settings changes as broadcasts sent by its own static send methods. A swipe
 * runs onSwipeStarted, then createEffect once every expected tick has arrived, then endSwipe, and
 * finally onEffectEnded, which either reports completion to the listener or restores the resting
 * window.
 */
package com.dorrano.swipelockplus.touch;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;

import com.crashlytics.android.Crashlytics;
import com.dorrano.swipelockplus.AppPrefs;
import com.dorrano.swipelockplus.AppSession;
import com.dorrano.swipelockplus.AppUtils;
import com.dorrano.swipelockplus.EffectFactory;
import com.dorrano.swipelockplus.analytics.AnalyticsHelper;
import com.dorrano.swipelockplus.screencapture.CaptureRequestParcel;
import com.dorrano.swipelockplus.screencapture.ScreenCaptor;
import com.dorrano.swipelockplus.screencapture.ScreenCaptureRequestActivity;
import com.zendavex.permission.PermissionHelper;
import com.zendavex.util.CallbackCounter;
import com.zendavex.util.DelayedTask;

public class OverlayController {
    public interface CompletionListener {
        void onCompleted();
    }

    /**
     * Null while closed; the swipe detector and screen capture exist only alongside the window and
     * are torn down with it.
     */
    EdgeOverlay window;
    private EdgeConfig windowBounds;
    /**
     * A percentage; SwipeDetector divides it by 100 to get the fraction of the screen a swipe must
     * cross.
     */
    private int triggerLength;
    private Context context;
    private boolean active;
    /**
     * Mirrors whether the current effect uses a screenshot; it decides both whether capture runs
     * and whether the effect waits for the screenshot.
     */
    private boolean captureEnabled;
    private CompletionListener listener;
    /**
     * Set by endSwipe and read by onEffectEnded once the effect's animation has finished.
     */
    private boolean completed;
    private SwipeDetector swipeDetector;
    /**
     * Scheduled when a swipe starts and cancelled when the swipe resets or the window hides; if it
     * fires first, it rebuilds any open window and logs the effect.
     */
    private DelayedTask watchdog;
    private final BroadcastReceiver receiver = new ActionReceiver(this);
    ScreenCaptor screenCapture;
    Bitmap screenshot = null;
    /**
     * Holds the screen capture permission result; until it arrives, swipes that need capture only
     * launch the request activity.
     */
    private Intent projectionIntent = null;
    private int pixelFormat = PixelFormat.RGBA_8888;
    /**
     * Runs createEffect once it has been ticked up to its threshold: one tick comes from the post
     * in onSwipeStarted, plus one from the screenshot when capture is on.
     */
    final CallbackCounter effectController = new CallbackCounter(this::createEffect);
    private final SwipeDetector.SwipeCallback swipeCallback = new SwipeEventAdapter(this);
    private final ScreenCaptor.CaptureCallback screenshotCallback = new ScreenshotListener(this);
    private final HighlightOverlay.HighlightCallback highlightCallback = new HighlightEventAdapter(this);
    private DelayedRunner delayer = new DelayedRunner();

    /**
     * Cancels the watchdog first so it cannot rebuild the window during the 1500 ms delay before
     * the window is destroyed.
     */
    public void hideAfterDelay() {
        watchdog.cancel();
        delayer.postDelayed(() -> {
            destroyWindow();
            screenshot = null;
        }, 1500);
    }

    public void onOrientationChanged(int orientation) {
        // Example: landscape with edge 1 closes the window without reopening it; portrait with
        // edge 1, or any other edge, rebuilds it.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && windowBounds.edge == 1) {
            destroyWindow();
        } else {
            destroyWindow();
            showWindow();
        }
    }

    private boolean showWindow() {
        // Returns true without changes when a window already exists, and false when overlay
        // permission is missing, leaving window null.
        if(window != null)
            return true;
        if(!PermissionHelper.canDrawOverlays(context)) {
            Crashlytics.log("WARNING: overlap denied");
            AnalyticsHelper.getInstance().trackOverlayWarning();
            return false;
        }
        window = new EdgeOverlay(context, windowBounds);
        Crashlytics.log("window created");
        window.getView().setCallback(highlightCallback);

        // Order matters: the detector and the capture read the new window's view and screen size,
        // so they must come after the window is built.
        applyWindowMode();
        createSwipeDetector();
        startScreenCapture();
        return true;
    }

    private void applyWindowMode() {
        // Active shows the area view; inactive clears all highlight views.
        if(active) {
            window.getView().showAreaView();
        }
        else {
            window.getView().clearHighlight();
        }
    }

    private void createEffect() {
        // Uses whatever screenshot is stored, which stays null for effects without capture.
        window.getView().showHighlight(windowBounds.edge, AppSession.getInstance().getEffect(), screenshot);
        Crashlytics.log("effect created");

        // Move and end events are only reported after this, so the effect exists before it is
        // driven.
        swipeDetector.startTracking();
    }

    private void startScreenCapture() {
        // Only one captor exists at a time; a second call while one exists does nothing.
        if (captureEnabled && screenCapture == null) {
            screenCapture = new ScreenCaptor(context, window.screenWidth, window.screenHeight, window.densityDpi, screenshotCallback);
        }
    }

    private void createSwipeDetector() {
        swipeDetector = new SwipeDetector(swipeCallback, window.getView(), window.screenWidth, window.screenHeight, windowBounds.edge);
        // Example: a trigger length of 30 becomes a threshold of 0.3.
        swipeDetector.setThreshold(triggerLength);
    }

    private void stopScreenCapture() {
        if (screenCapture != null) {
            screenCapture.stop();
            screenCapture = null;
        }
    }

    private void destroySwipeDetector() {
        if (swipeDetector != null) {
            swipeDetector.release();
            swipeDetector = null;
        }
    }

    public OverlayController(Context context) {
        this.context = context;
        AppPrefs appPrefs = AppPrefs.getInstance(context);
        // Bounds and trigger length start from stored preferences; later changes arrive by
        // broadcast.
        windowBounds = new EdgeConfig(appPrefs.getEdgeList(), appPrefs.getPositionList(), appPrefs.getLengthList(), appPrefs.getThicknessList());
        triggerLength = appPrefs.getTriggerLengthList();
        captureEnabled = EffectFactory.getEffectInfo(AppSession.getInstance().getEffect()).usesScreenshot;

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorrano.swipelockplus.reconfig_window");
        filter.addAction("com.dorrano.swipelockplus.change_trigger_length");
        filter.addAction("com.dorrano.swipelockplus.close_window");
        filter.addAction("com.dorrano.swipelockplus.restore_window");
        filter.addAction("com.dorrano.swipelockplus.change_effect");
        filter.addAction("com.dorrano.swipelockplus.media_projection_data");
        // Only this app holds the permission, so no other app can reach these actions.
        context.registerReceiver(receiver, filter, AppUtils.BROADCAST_PERMISSION, null);

        // Reused for every swipe through schedule and cancel.
        watchdog = new DelayedTask(() -> {
            if (window != null) {
                destroyWindow();
                showWindow();
            }
            AnalyticsHelper.getInstance().trackLog(OverlayController.class.getName() + " watchdog; effect=" + AppSession.getInstance().getEffect());
        }, 10000);
    }

    /**
     * Close and restore are driven by broadcast through ActionReceiver.
     */
    final void closeWindow() {
        destroyWindow();
    }

    final void restoreWindow() {
        showWindow();
    }

    private void launchScreenCaptureRequest() {
        Intent captureIntent = new Intent(context, ScreenCaptureRequestActivity.class);
        captureIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(captureIntent);
    }

    final void onEffectEnded() {
        Crashlytics.log("effect ended");
        // A completed swipe goes to the listener and the window is not shrunk back here; without a
        // listener nothing further happens.
        if(completed) {
            if(listener != null) {
                Crashlytics.log("callback");
                listener.onCompleted();
                Crashlytics.log("full swipe end");
            }
        }
        else
            delayer.postDelayed(() -> {
                // After 15 ms the window shrinks back to its configured size, the resting view
                // returns and the detector is re-armed for the next swipe.
                window.applyConfigSize();
                applyWindowMode();
                swipeDetector.reset();

                screenshot = null;
                watchdog.cancel();
                Crashlytics.log("full swipe end");
            }, 15);
    }

    final void onSwipeStarted() {
        Crashlytics.log("swipe started. effect=" + AppSession.getInstance().getEffect() + "; screenCastIntent=" + projectionIntent);
        // Without the projection intent, the detector is re-armed and the permission request is
        // launched, so the touch starts no effect.
        if (captureEnabled && projectionIntent == null) {
            Crashlytics.log("screenCastIntent = null");
            swipeDetector.reset();
            launchScreenCaptureRequest();
            return;
        }
        watchdog.schedule();
        // The effect waits for the screenshot too when capture is enabled
        effectController.setThreshold(captureEnabled ? 2 : 1);
        if (captureEnabled) {
            Crashlytics.log("start projection");
            // Passes a clone, leaving the stored intent for later swipes.
            screenCapture.start((Intent)projectionIntent.clone(), pixelFormat);
        }
        window.getView().clearHighlight();
        // The window grows to full size before the first tick, so the effect is created on the
        // full-size window.
        delayer.postDelayed(() -> {
            window.applyFullSize();
            effectController.tick();
        }, 15);
    }

    final void onEffectChanged(Intent intent) {
        // A missing extra selects effect 0.
        AppSession.getInstance().setEffect(intent.getIntExtra("effect_id", 0));
        refreshCaptureState();
    }

    final void onTriggerLengthChanged(Intent intent) {
        // A missing extra gives 0; an existing detector updates at once, and otherwise the next
        // detector picks up the field.
        triggerLength = intent.getIntExtra("trigger_length", 0);
        if (swipeDetector != null) {
            swipeDetector.setThreshold(triggerLength);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void destroyWindow() {
        // Disposing the window also drops its detector and capture; with no window, nothing
        // happens.
        if(window != null) {
            window.dispose();
            window = null;
            destroySwipeDetector();
            stopScreenCapture();
        }
    }

    public void refreshCaptureState() {
        // Kept current while the window is closed too, so a restored window captures as needed.
        captureEnabled = EffectFactory.getEffectInfo(AppSession.getInstance().getEffect()).usesScreenshot;
        if (window != null) {
            if(captureEnabled)
                startScreenCapture();
            else
                stopScreenCapture();
        }
    }

    public static void sendTriggerLength(Context context, int triggerLength) {
        Intent intent = new Intent("com.dorrano.swipelockplus.change_trigger_length");
        intent.putExtra("trigger_length", triggerLength);
        context.sendBroadcast(intent);
    }

    public boolean hasProjectionIntent() {
        return projectionIntent != null;
    }

    final void onMediaProjectionData(Intent data) {
        CaptureRequestParcel content = data.getParcelableExtra(CaptureRequestParcel.class.getCanonicalName());
        if (content != null) {
            // Stored as a clone; a missing parcel keeps any earlier intent.
            projectionIntent = (Intent) content.intent.clone();
        }

        // Keeps the previous pixel format when the extra is absent.
        pixelFormat = data.getIntExtra("pixel_format", pixelFormat);
    }

    public void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    public void setActive(boolean value) {
        // Only a change is applied; with no window open, the next showWindow applies it.
        if (active != value) {
            active = value;
            if (window != null) {
                applyWindowMode();
            }
        }
    }

    final void onReconfigWindow(Intent intent) {
        // Bounds are always updated, but the window is only rebuilt if it is currently open.
        windowBounds.loadFrom(intent);
        if (window != null) {
            destroyWindow();
            showWindow();
        }
    }

    /**
     * Returns true when the window is open and the intent is null or matches the current bounds.
     * With no window, the intent is ignored and the stored bounds are shown; the result is then
     * whatever showWindow returns.
     */
    public boolean reconfigureWindow(Intent intent) {
        if(window != null) {
            if(intent == null)
                return true;

            EdgeConfig newWindowBounds = new EdgeConfig(intent);
            if(boundsEqual(newWindowBounds))
                return true;
            windowBounds.copyFrom(newWindowBounds);
            destroyWindow();
        }
        return showWindow();
    }

    private class DelayedRunner {
        /**
         * Records the last posted runnable; the Handler is bound to the looper of the thread that
         * builds the controller, so the runnables run there.
         */
        private Runnable pending;
        private Handler handler = new Handler();

        void postDelayed(Runnable runnable, long milliseconds) {
            pending = runnable;
            handler.postDelayed(runnable, milliseconds);
        }
    }

    /**
     * Each send method pairs an action with the extras its handler reads.
     */
    public static void sendReconfigWindow(Context context, int windowEdge, int windowPosition, int windowLength, int windowThickness) {
        Intent intent = new Intent("com.dorrano.swipelockplus.reconfig_window");
        intent.putExtra("edge", windowEdge);
        intent.putExtra("position", windowPosition);
        intent.putExtra("length", windowLength);
        intent.putExtra("thickness", windowThickness);
        context.sendBroadcast(intent);
    }

    public static void sendChangeEffect(Context context, int newEffect) {
        Intent intent = new Intent("com.dorrano.swipelockplus.change_effect");
        intent.putExtra("effect_id", newEffect);
        context.sendBroadcast(intent);
    }

    public static void sendMediaProjectionData(Context context, Intent data, int pixelFormat) {
        CaptureRequestParcel content = new CaptureRequestParcel(data);

        Intent intent = new Intent("com.dorrano.swipelockplus.media_projection_data");
        intent.putExtra(CaptureRequestParcel.class.getCanonicalName(), content);
        intent.putExtra("pixel_format", pixelFormat);
        // The capture token goes only to receivers that hold this app's permission.
        context.sendBroadcast(intent, AppUtils.BROADCAST_PERMISSION);
    }

    public static void sendCloseWindow(Context context) {
        context.sendBroadcast(new Intent("com.dorrano.swipelockplus.close_window"));
    }

    /**
     * Compares all four fields; any difference makes reconfigureWindow rebuild the window.
     */
    private boolean boundsEqual(EdgeConfig windowConfig) {
        return windowBounds.edge == windowConfig.edge
                && windowBounds.position == windowConfig.position
                && windowBounds.length == windowConfig.length
                && windowBounds.thickness == windowConfig.thickness;
    }

    void endSwipe(float x, float y, boolean swipeCompleted) {
        Crashlytics.log("swipe ended. completed=" + swipeCompleted);
        completed = swipeCompleted;
        // The third argument is true for an incomplete swipe; onEffectEnded later reads completed.
        window.getView().endHighlight(x, y, !swipeCompleted);
    }

    public static void sendRestoreWindow(Context context) {
        context.sendBroadcast(new Intent("com.dorrano.swipelockplus.restore_window"));
    }
}
