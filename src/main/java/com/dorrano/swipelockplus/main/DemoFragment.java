/*
 * Plays a demo of one effect, chosen by the id in the arguments and resolved in onCreate.
 * onViewCreated then measures the display and builds a LockController; for screenshot effects it
 * first renders demo_background into a bitmap. Touches are scaled to 0..1 fractions. A press picks
 * an edge inside a 10% band and checks that edge's bit in edgeMask. Moves drive the controller,
 * and the release is judged against a per-edge threshold and animated. touchEnabled is cleared for
 * the whole swipe; DemoTouchCallback sets it again after a success and pops the back stack after a
 * failure. onResume hides the system UI and sends close-window, and onPause and onDestroyView send
 * the restore.
 */
package com.dorrano.swipelockplus.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dorrano.swipelockplus.EffectFactory;
import com.dorrano.swipelockplus.EffectInfo;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.overlay.FinishListener;
import com.dorrano.swipelockplus.overlay.LockController;
import com.dorrano.swipelockplus.touch.OverlayController;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link DemoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DemoFragment extends Fragment implements View.OnTouchListener {

    /**
     * An interface to communicate with host Activity.
     */
    public interface OnDemoEffectListener {
        void onDemoComplete();
    }

    private EffectInfo demoEffect;
    private LockController demoController;
    private OnDemoEffectListener demoListener;
    private int screenWidth;
    private int screenHeight;

    /**
     * Holds 0 bottom, 1 right, 2 left or 3 top while a press is being judged, and -1 when no swipe
     * is active.
     */
    private int activeEdge;
    private boolean swiping;
    boolean touchEnabled = true;
    boolean swipeSucceeded;

    public DemoFragment() {
        // Required empty public constructor
        activeEdge = -1;
    }

    /**
     * The effect id is kept in the arguments and read back in onCreate().
     */
    public static DemoFragment newInstance(int effectId) {
        // Fragment arguments are kept when the framework recreates the fragment, so the effect id
        // survives; the Bundle is sized for its single entry.
        DemoFragment fragment = new DemoFragment();
        Bundle args = new Bundle(1);
        args.putInt("effect", effectId);
        fragment.setArguments(args);
        return fragment;
    }

    private void closeTouchWindow() {
        OverlayController.sendCloseWindow(getContext());
    }

    private void restoreTouchWindow() {
        OverlayController.sendRestoreWindow(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MainActivity)getActivity()).getFullscreen().showSystemUI();
        // restoreTouchWindow is also called in onPause(), so the window restore runs on both paths.
        restoreTouchWindow();

        // The host is told the demo is complete each time the view is destroyed, after the system
        // UI and touch window have been restored.
        demoListener.onDemoComplete();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // onDetach expects onViewCreated to have built the controller.
        demoController.release();
        demoController = null;
        demoListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        restoreTouchWindow();
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity)getActivity()).getFullscreen().hideSystemUI();
        // Sends the close-window command while the demo is showing; onPause() and onDestroyView() send the restore.
        closeTouchWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments demoEffect stays null unless setEffect is called before onViewCreated,
        // which reads it.
        if (args != null) {
            setEffect(EffectFactory.getEffectInfo(args.getInt("effect")));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // Dividing by the real display size turns raw pixels into fractions, so the 0.1 and 0.9
        // bands below mean the outer tenth of the screen.
        float x = event.getRawX() / screenWidth;
        float y = event.getRawY() / screenHeight;

        if (action == MotionEvent.ACTION_DOWN) {
            if (touchEnabled) {
                // Identify edge: 0 bottom, 1 right, 2 left, 3 top
                if (x < 0.1f) {
                    // Left and right are tested first, so a corner press goes to the side edge: x
                    // 0.05, y 0.95 picks left (2), not bottom.
                    activeEdge = 2;
                } else if (x > 0.9f) {
                    activeEdge = 1;
                } else if (y < 0.1f) {
                    activeEdge = 3;
                } else if (y > 0.9f) {
                    activeEdge = 0;
                }

                // Check if current edge is enabled
                boolean enabled = false;
                // Each edge maps to one bit of edgeMask: bottom 1, right 2, left 4, top 8. A mask
                // of 6 enables only left and right, so a press in the top band is then ignored.
                switch (activeEdge) {
                    case 2:
                        enabled = (demoEffect.edgeMask & 4) > 0;
                        break;
                    case 1:
                        enabled = (demoEffect.edgeMask & 2) > 0;
                        break;
                    case 3:
                        enabled = (demoEffect.edgeMask & 8) > 0;
                        break;
                    case 0:
                        enabled = (demoEffect.edgeMask & 1) > 0;
                        break;
                }

                if (enabled) {
                    // Touch stays disabled until DemoTouchCallback sets it again after a
                    // successful finish, so a second press cannot start another swipe while this
                    // one plays out.
                    touchEnabled = false;
                    swiping = true;
                    // The controller is told the starting point here; the following MOVE events
                    // only update its position.
                    demoController.updateSide(x, y);
                }
            }

            // Consuming every ACTION_DOWN makes the view receive the MOVE and UP events of the
            // same gesture, even when no swipe starts.
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (swiping) {
                demoController.setPosition(x, y);
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (swiping) {
                boolean swipeSuccess = false;
                // Success depends on where the finger is released for the active edge: a
                // right-edge swipe released at x 0.65 passes the 0.6 test, and one released at 0.5
                // does not.
                switch (activeEdge) {
                    case 0:
                        swipeSuccess = y > 0.7f;
                        break;
                    case 1:
                        swipeSuccess = x > 0.6f;
                        break;
                    case 2:
                        swipeSuccess = x < 0.4f;
                        break;
                    case 3:
                        swipeSuccess = y < 0.3f;
                        break;
                }
                swiping = false;
                // The outcome is stored before the animation starts, because DemoTouchCallback
                // reads swipeSucceeded when the controller finishes.
                swipeSucceeded = swipeSuccess;
                demoController.setPositionAnimated(x, y, swipeSuccess);
                // Resetting to -1 makes the next press start with no edge chosen.
                activeEdge = -1;
                return true;
            }
        }

        return false;
    }

    /**
     * Sets effect which will be shown in demo
     */
    public void setEffect(EffectInfo effectInfo) {
        demoEffect = effectInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_demo, container, false);
        root.setOnTouchListener(this);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Get displays metrics.
        final Display display = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final Point size = new Point();
        // getRealSize includes the system bar area, matching raw touch coordinates; the width and
        // height must be set before drawableToBitmap, which uses them.
        display.getRealSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        // Create demo overlay controller.
        Bitmap bitmap = null;
        if (demoEffect.usesScreenshot) {
            Drawable drawable;
            // Newer releases use the theme-aware getDrawable overload, and older ones use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                drawable = getResources().getDrawable(R.drawable.demo_background, null);
            } else {
                drawable = getResources().getDrawable(R.drawable.demo_background);
            }
            bitmap = drawableToBitmap(drawable);
        }
        // finishListener is already set here because field initializers run when the fragment is
        // constructed.
        demoController = new LockController(getContext(), demoEffect, bitmap, -1, finishListener);

        FrameLayout layout = view.findViewById(R.id.screen_off);
        // Unlike the intro screen, the controller's view is attached right away instead of on the
        // first press.
        layout.addView(demoController.getView());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnDemoEffectListener) {
            demoListener = (OnDemoEffectListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnDemoEffectListener");
        }
    }

    private final FinishListener finishListener = new DemoTouchCallback(this);

    private Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap object is returned directly instead of being redrawn.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable)drawable).getBitmap() != null) {
            return ((BitmapDrawable)drawable).getBitmap();
        }

        Bitmap bitmap;
        // A drawable without an intrinsic size, which reports -1, gets a 1x1 bitmap. Any sized
        // drawable is drawn at full screen size, so a 200x300 drawable on a 1080x1920 display is
        // stretched to 1080x1920.
        if(drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }
}
