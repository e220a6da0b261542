/*
 * Dispatches lifecycle events to FragmentTransactionManager: ON_START, ON_STOP and ON_DESTROY call
 * start, stop and destroy, and every other event does nothing.
 */
package com.zendavex.ui;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class FragmentTransactionManager_LifecycleAdapter implements GeneratedAdapter {
   final FragmentTransactionManager manager;

   FragmentTransactionManager_LifecycleAdapter(FragmentTransactionManager manager) {
      this.manager = manager;
   }

   @Override
   public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
      boolean hasLogger = logger != null;
      // No method handles ON_ANY, so the any-event pass returns at once.
      if (onAny) {
         return;
      }
      if (event == Lifecycle.Event.ON_START) {
         // When a logger is present, approveCall declines a method already invoked for this event,
         // so each handler runs at most once per event.
         if (!hasLogger || logger.approveCall("start", 1)) {
               manager.start();
            }
         return;
      }
      if (event == Lifecycle.Event.ON_STOP) {
         if (!hasLogger || logger.approveCall("stop", 1)) {
               manager.stop();
            }
         return;
      }
      if (event == Lifecycle.Event.ON_DESTROY) {
         if (!hasLogger || logger.approveCall("destroy", 1)) {
               manager.destroy();
            }
         return;
      }

   }
}
