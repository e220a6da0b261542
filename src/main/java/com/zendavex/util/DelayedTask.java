/*
 * Posts a fixed runnable after a fixed delay on a Handler bound to the constructing thread's
 * Looper, and can withdraw it.
 */
package com.zendavex.util;

import android.os.Handler;

public class DelayedTask {
    private Handler handler;
    private Runnable task;
    private int delayMillis;

    public DelayedTask(Runnable task, int delayMillis) {
        handler = new Handler();
        this.task = task;
        this.delayMillis = delayMillis;
    }

    public void schedule() {
        handler.postDelayed(task, delayMillis);
    }

    public void cancel() {
        if (task != null) {
            // Removes every pending post of the task.
            handler.removeCallbacks(task);
        }
    }

}
