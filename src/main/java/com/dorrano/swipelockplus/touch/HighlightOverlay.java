/*
 * Hosts the swipe visuals as a frame layout that shows either a static area view or a
 * LockController effect, never both at once, because showing one removes the other. When the
 * effect finishes, the LockController notifies effectFinishListener, which calls back through the
 * HighlightCallback that the controller set.
 */
package com.dorrano.swipelockplus.touch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dorrano.swipelockplus.EffectFactory;
import com.dorrano.swipelockplus.EffectInfo;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.overlay.FinishListener;
import com.dorrano.swipelockplus.overlay.LockController;

@SuppressLint("ViewConstructor")
public class HighlightOverlay extends FrameLayout {
    public interface HighlightCallback {
        void onEffectEnded();
    }

    private Context context;
    HighlightCallback callback;
    private LockController highlight;
    private View areaView;
    /**
     * Created once per overlay and handed to every LockController; it reads the callback field
     * when the effect finishes, so the callback must be set beforehand.
     */
    private final FinishListener effectFinishListener = new OverlayCallbackAdapter(this);

    public HighlightOverlay(Context context, int screenWidth, int screenHeight) {
        super(context);
        this.context = context;
    }

    private void removeHighlight() {
        if (highlight != null) {
            removeView(highlight.getView());
            highlight.release();
            highlight = null;
        }
    }

    private void removeAreaView() {
        if (areaView != null) {
            removeView(areaView);
            areaView = null;
        }
    }

    /**
     * Clears the child views while context is still set; after this, showAreaView and
     * showHighlight can no longer be used.
     */
    public void release() {
        setOnTouchListener(null);
        clearHighlight();
        callback = null;
        context = null;
    }

    public void showAreaView() {
        removeHighlight();
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        areaView = layoutInflater.inflate(R.layout.highlight_area, null);
        addView(areaView);
    }

    public void setCallback(HighlightCallback callback) {
        this.callback = callback;
    }

    public void clearHighlight() {
        removeAreaView();
        removeHighlight();
    }

    /**
     * Does not remove an earlier highlight itself; OverlayController calls clearHighlight before
     * each new effect.
     */
    public void showHighlight(int edge, int effectId, Bitmap capture) {
        removeAreaView();
        EffectInfo effectInfo = EffectFactory.getEffectInfo(effectId);
        highlight = new LockController(context, effectInfo, capture, edge, effectFinishListener);
        addView(highlight.getView());
    }

    /**
     * Requires a highlight from showHighlight; x and y are screen fractions from the swipe
     * listener.
     */
    public void moveHighlight(float x, float y) {
        highlight.setPosition(x, y);
    }

    public void endHighlight(float x, float y, boolean immediately) {
        highlight.setPositionAnimated(x, y, immediately);
    }
}
