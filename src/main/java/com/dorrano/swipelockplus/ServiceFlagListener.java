/*
 * In the service role, reacts to flag 1 by re-checking the trial. If the trial has expired while a
 * premium effect is selected, it switches to effect 0, tells the overlay to change and sends flag
 * 2 to the main role. The expiry state is posted either way.
 */
package com.dorrano.swipelockplus;

import com.dorrano.swipelockplus.touch.OverlayController;

class ServiceFlagListener implements BroadcastBridge.FlagListener {
    final AppSession owner;

    ServiceFlagListener(AppSession owner) {
        this.owner = owner;
    }

    @Override
    public void onFlags(int flags) {
        // flag 1: trial state may have changed
        if ((flags & 1) != 0) {
            //Check if effect available
            boolean expired = owner.trialTimer.isExpired();
            if (expired && EffectFactory.getEffectInfo(owner.getEffect()).premium) {
                owner.setEffect((0));
                //Select another effect if you expired
                OverlayController.sendChangeEffect(owner.appContext, 0);
                owner.messenger.sendFlags(2);
            }
            owner.getExpiredLive().setValue(Boolean.valueOf(expired));
        }
    }
}
