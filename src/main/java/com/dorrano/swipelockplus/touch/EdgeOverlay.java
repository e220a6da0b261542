/*
 * Owns one overlay window and its HighlightOverlay view. The constructor measures the full screen,
 * builds the layout parameters and adds the window at strip size. applyFullSize and
 * applyConfigSize then switch the same window between full screen and the strip by updating those
 * parameters. The strip is computed from the config at each call, so a changed EdgeConfig takes
 * effect on the next applyConfigSize. dispose clears the view, so it must be the last call.
 */
package com.dorrano.swipelockplus.touch;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.zendavex.util.DensityUtils;

/**
 * The overlay window that holds a {@link HighlightOverlay}. It sits on the strip of the screen
 * edge that its {@link EdgeConfig} describes, and covers the whole screen while an effect plays.
 */
public class EdgeOverlay {
    /**
     * Measured once, in the constructor.
     */
    public int screenWidth;
    public int screenHeight;
    public int densityDpi;

    private final Context context;
    private final EdgeConfig config;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private HighlightOverlay view;

    public EdgeOverlay(Context context, EdgeConfig config) {
        this.context = context;
        this.config = config;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // The real size includes the system bars, as the raw touch coordinates do.
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        densityDpi = metrics.densityDpi;

        view = new HighlightOverlay(context, screenWidth, screenHeight);

        // TYPE_APPLICATION_OVERLAY is required from Android O on; older releases use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Width and height start at 0, and setConfigBounds sets them before addView. NOT_FOCUSABLE
        // leaves key input to the window below, and the two layout flags let the window reach the
        // screen edges.
        params = new WindowManager.LayoutParams(0, 0, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        // Top-left gravity makes x and y plain offsets from the top-left corner of the screen.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        setConfigBounds();
        windowManager.addView(view, params);
    }

    public HighlightOverlay getView() {
        return view;
    }

    /**
     * Back to the edge strip.
     */
    public void applyConfigSize() {
        setConfigBounds();
        windowManager.updateViewLayout(view, params);
    }

    /**
     * The whole screen, while an effect plays.
     */
    public void applyFullSize() {
        params.x = 0;
        params.y = 0;
        params.width = screenWidth;
        params.height = screenHeight;
        windowManager.updateViewLayout(view, params);
    }

    public void dispose() {
        // The window is removed first, then the view does its own cleanup; afterwards the view is
        // null.
        windowManager.removeView(view);
        view.release();
        view = null;
    }

    /**
     * Length is a percentage of the side, thickness is in dp, and position 0, 1, 2 puts the strip
     * at the start, middle or end of the side (top to bottom, or left to right).
     */
    private void setConfigBounds() {
        // The pixel value is truncated toward zero.
        int thickness = (int) DensityUtils.dpToPx(config.thickness, context);
        boolean horizontal = config.edge == 0 || config.edge == 3;
        int side = horizontal ? screenWidth : screenHeight;
        // Integer math. On a 1080 px side with length 50, the strip is 540 px. Position 1 gives
        // start (1080 - 540) * 1 / 2 = 270, which centres it, and position 2 gives 540, flush with
        // the end.
        int length = side * config.length / 100;
        int start = (side - length) * config.position / 2;

        if (horizontal) {
            params.width = length;
            params.height = thickness;
            params.x = start;
            // A bottom strip sits thickness pixels above the bottom of the screen; a top strip
            // sits at y 0.
            params.y = config.edge == 0 ? screenHeight - thickness : 0;
        } else {
            params.width = thickness;
            params.height = length;
            // A right strip ends at the right edge; a left strip starts at x 0.
            params.x = config.edge == 1 ? screenWidth - thickness : 0;
            params.y = start;
        }
    }
}
