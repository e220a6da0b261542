package com.dorrano.swipelockplus.inapp;

import android.arch.lifecycle.k;
import android.arch.lifecycle.r;

public class CheckoutPurchase_LifecycleAdapter implements android.arch.lifecycle.d {
    final CheckoutPurchase purchase;

    CheckoutPurchase_LifecycleAdapter(CheckoutPurchase receiver) {
        this.purchase = receiver;
    }

    @Override
    public void a(k owner, android.arch.lifecycle.h.a_2 event, boolean onAny, r logger) {
        boolean hasLogger = logger != null;
        // Only ON_DESTROY is handled, and onAny calls are ignored. With a logger, destroy() runs
        // only if logger.a("destroy", 1) returns true.
        if(onAny) {
            return;
        }
        if(event == android.arch.lifecycle.h.a_2.ON_DESTROY) {
            if(!hasLogger || logger.a("destroy", 1)) {
                purchase.destroy();
            }
        }
    }
}
