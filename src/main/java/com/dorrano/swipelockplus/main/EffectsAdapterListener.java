package com.dorrano.swipelockplus.main;

import com.dorrano.swipelockplus.ui.effects.EffectItem;

/**
 * Maps adapter events to the host: onSelect to onEffectDemoRequested, onApply to onEffectApplied,
 * onLockClick to onLockedEffectClicked.
 */
class EffectsAdapterListener implements EffectItem.EffectListener {
    final EffectsFragment fragment;

    EffectsAdapterListener (EffectsFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public void onSelect(int effectId) {
        // The fragment must be attached, because listener is null after onDetach().
        fragment.listener.onEffectDemoRequested(effectId);
    }

    @Override
    public void onApply(int effectId) {
        fragment.listener.onEffectApplied(effectId);
    }

    @Override
    public void onLockClick(int effectId) {
        fragment.listener.onLockedEffectClicked(effectId);
    }
}
