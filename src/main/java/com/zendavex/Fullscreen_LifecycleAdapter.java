/*
 * Routes Fullscreen's lifecycle events to its package-private start, stop and destroy methods,
 * choosing the method by event type.
 */
package com.zendavex;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class Fullscreen_LifecycleAdapter implements GeneratedAdapter {

    final Fullscreen fullscreen;

    Fullscreen_LifecycleAdapter(Fullscreen fullscreen) {
        this.fullscreen = fullscreen;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Fullscreen has no handler for every event, so the any-event pass does nothing.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger present, a method runs only if approveCall accepts its name; without a
            // logger, it always runs. Events other than start, stop and destroy reach no method.
            if (!hasLogger || logger.approveCall("start", 2)) {
                fullscreen.start(owner);
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("stop", 2)) {
                fullscreen.stop(owner);
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("destroy", 2)) {
                fullscreen.destroy(owner);
            }
            return;
        }
    }
}
