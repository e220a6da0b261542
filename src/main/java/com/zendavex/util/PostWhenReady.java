/*
 * Posts the runnable to the constructing thread's Handler once it is both set and marked ready, in
 * either order.
 */
package com.zendavex.util;

import android.os.Handler;

public class PostWhenReady {
    private Handler handler;
    private Runnable runnable;
    private boolean ready;

    public PostWhenReady() {
        handler = new Handler();
    }

    private void postIfReady() {
        // Once ready, every later setRunnable or markReady call posts again.
        if (runnable != null && ready) {
            handler.post(runnable);
        }
    }

    public void markReady() {
        ready = true;
        postIfReady();
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
        postIfReady();
    }

}
