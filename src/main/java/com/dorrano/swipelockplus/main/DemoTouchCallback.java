/*
 * Called when the demo controller finishes. After a successful swipe it re-enables touch in
 * DemoFragment; after a failed one it pops MainActivity's back stack, which ends the demo.
 */
package com.dorrano.swipelockplus.main;

import com.dorrano.swipelockplus.overlay.FinishListener;

class DemoTouchCallback implements FinishListener {
    final DemoFragment fragment;

    DemoTouchCallback (DemoFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public void onFinished() {
        if (fragment.swipeSucceeded) {
            fragment.touchEnabled = true;
        } else {
            ((MainActivity)fragment.getActivity()).getTransactionManager().popBackStack();
        }
    }
}
