package com.dorrano.swipelockplus.inapp;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class CheckoutPurchase_LifecycleAdapter implements android.arch.lifecycle.GeneratedAdapter {
    final CheckoutPurchase purchase;

    CheckoutPurchase_LifecycleAdapter(CheckoutPurchase receiver) {
        this.purchase = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, android.arch.lifecycle.Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Only ON_DESTROY is handled, and onAny calls are ignored. With a logger, destroy() runs
        // only if logger.approveCall("destroy", 1) returns true.
        if(onAny) {
            return;
        }
        if(event == android.arch.lifecycle.Lifecycle.Event.ON_DESTROY) {
            if(!hasLogger || logger.approveCall("destroy", 1)) {
                purchase.destroy();
            }
        }
    }
}
