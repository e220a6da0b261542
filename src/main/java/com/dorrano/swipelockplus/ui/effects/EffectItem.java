/*
 * Data for one effect row, with the callback interface its holder calls and a small mutable
 * Selection holder.
 */
package com.dorrano.swipelockplus.ui.effects;

import com.dorrano.swipelockplus.R;
import com.zendavex.adapter.TypedItem;

public class EffectItem extends TypedItem {
    public int effectId;
    public EffectListener listener;
    String summary;
    boolean locked;
    Selection selection;
    boolean enabled;

    public String title;

    public EffectItem(int effectId, String title, String summary, boolean locked, boolean enabled, EffectListener listener, Selection selection) {
        this.effectId = effectId;
        this.title = title;
        this.summary = summary;
        this.locked = locked;
        this.enabled = enabled;
        this.listener = listener;
        this.selection = selection;
        this.type = R.layout.item_effect;
    }

    /**
     * Mutable holder for the selected row's adapter position; EffectHolder reads it in bind and
     * writes it on a radio tap, so items given one instance share a single selection.
     */
    public static class Selection {
        private int value;

        public Selection(int value) {
            this.value = value;
        }

        void setValue(int value) {
            this.value = value;
        }

        int getValue() {
            return value;
        }
    }

    /**
     * Each call carries the item's effectId.
     */
    public interface EffectListener {
        void onSelect(int effectId);

        void onApply(int effectId);

        void onLockClick(int effectId);
    }
}
