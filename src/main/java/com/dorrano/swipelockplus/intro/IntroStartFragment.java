/*
 * Runs a one-time swipe demo on the intro screen. onViewCreated must run before any touch: it
 * reads the real display size, builds a LockController for effect 0 and starts the looping swipe
 * hint. A press in the rightmost fifth of the screen attaches the controller's view and clears
 * canStartSwipe, which nothing in this class sets back. Moves then drive the controller, and the
 * release animates it and records swipeSucceeded. onDetach cancels hideRunnable and drops the
 * controller, animation and host.
 */
package com.dorrano.swipelockplus.intro;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorrano.swipelockplus.EffectFactory;
import com.dorrano.swipelockplus.EffectInfo;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.overlay.FinishListener;
import com.dorrano.swipelockplus.overlay.LockController;

public class IntroStartFragment extends Fragment implements View.OnTouchListener {

    /**
     * Bound to the looper of the thread that builds the fragment; onDetach cancels hideRunnable on
     * this instance, so any posting of it has to go through the same handler.
     */
    final Handler handler = new Handler();

    final Runnable hideRunnable = new RemoveOverlayRunnable(this);
    LockController demoController;
    OnDemoListener demoListener;
    private int screenHeight;
    private int screenWidth;
    private Animatable swipeAnimation;
    private boolean swiping;
    boolean canStartSwipe = true;
    boolean swipeSucceeded;

    public IntroStartFragment() {
        // Required empty public constructor
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Removing the pending runnable first keeps it from running after the controller below has
        // been released and nulled.
        handler.removeCallbacks(hideRunnable);

        demoController.release();
        demoController = null;
        swipeAnimation = null;
        demoListener = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // Raw coordinates are measured against the whole screen, so dividing by the real display
        // size gives fractions: a press at raw x 900 on a 1080-pixel-wide screen gives 0.83, which
        // passes the 0.8 test below.
        float x = event.getRawX() / screenWidth;
        float y = event.getRawY() / screenHeight;

        if (action == MotionEvent.ACTION_DOWN) {
            if (x > 0.8f && canStartSwipe) {
                canStartSwipe = false;
                swiping = true;

                // v is the root view this fragment registered itself on, so the container is found
                // in its own layout; the controller's view is added only now, on the accepted
                // press.
                FrameLayout layout = v.findViewById(R.id.screen_off);
                layout.addView(demoController.getView());

                // Stop swipe hint animation.
                swipeAnimation.stop();
            }

            // Every ACTION_DOWN is consumed, even one that starts no swipe, so the view goes on to
            // receive the MOVE and UP events of that gesture.
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (swiping) {
                demoController.setPosition(x, y);
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (swiping) {
                // swipeSuccess is the show flag of setPositionAnimated: released still inside the
                // right band above 0.8, the swipe is too short and the screen opens again.
                boolean swipeSuccess = x > 0.8f;
                swiping = false;
                // The outcome is stored before the animated move starts, so it is already in place
                // for anything that reads it during or after that animation.
                swipeSucceeded = swipeSuccess;
                demoController.setPositionAnimated(x, y, swipeSuccess);

                // The hint animation that was stopped on the press resumes once the finger lifts.
                swipeAnimation.start();

                return true;
            }
        }

        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment.
        View root = inflater.inflate(R.layout.fragment_intro_start, container, false);
        root.setOnTouchListener(this);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Get displays metrics.
        final Display display = ((WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final Point size = new Point();
        // getRealSize includes the system bar area, which matches raw touch coordinates taken over
        // the full screen.
        display.getRealSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        // Create demo overlay controller.
        EffectInfo effectInfo = EffectFactory.getEffectInfo(0);
        // swipeCallback is already set here because field initializers run when the fragment is
        // constructed, before any lifecycle method.
        demoController = new LockController(getActivity(), effectInfo, null, 1, swipeCallback);

        // Get swipe hint animation
        ImageView swipeHint = view.findViewById(R.id.swipe_animation_rl);
        // The cast requires the image's drawable to be Animatable; starting it here makes the hint
        // play as soon as the view appears.
        swipeAnimation = (Animatable)swipeHint.getDrawable();
        swipeAnimation.start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnDemoListener; any other host fails with an exception
        // at attach time.
        if (context instanceof OnDemoListener) {
            demoListener = (OnDemoListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnDemoListener");
        }
    }

    private final FinishListener swipeCallback = new ScreenOffCallback(this);

    /**
     * An interface to communicate with host Activity.
     */
    public interface OnDemoListener {
        void onDemoFinished();
    }
}
