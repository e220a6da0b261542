/*
 * Row view holder for one effect: bind caches the item's id, listener and Selection, then shows
 * either a radio button or a lock icon. Clicks go back through the listener, and a radio tap also
 * records this row's position in the Selection and refreshes the whole adapter.
 */
package com.dorrano.swipelockplus.ui.effects;

import android.support.v7.internal.widget.PreferenceImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorrano.swipelockplus.R;

public class EffectHolder extends RecyclerView.ViewHolder {
    private TextView summaryView, titleView;
    private PreferenceImageView iconView;
    private RadioButton radioButton;

    private EffectItem.Selection selection;
    private EffectItem.EffectListener listener;
    private boolean locked;

    public int effectId;

    EffectHolder(View itemView, final EffectAdapter adapter) {
        super(itemView);
        titleView = itemView.findViewById(R.id.effectTitle);
        summaryView = itemView.findViewById(R.id.edges);
        radioButton = itemView.findViewById(R.id.select);
        iconView = itemView.findViewById(R.id.icon);
        // Tapping the row body reports onSelect whether or not the effect is locked.
        itemView.findViewById(R.id.content).setOnClickListener(v -> listener.onSelect(effectId));
        iconView.setOnClickListener(v -> {
            if (locked) listener.onLockClick(effectId);
        });
        // Storing the position and then notifying makes every row rebind and re-check itself
        // against the new value; tapping the third row sets it to 2.
        radioButton.setOnClickListener(v -> {
            if (!locked) {
                selection.setValue(getAdapterPosition());
                adapter.notifyDataSetChanged();
                listener.onApply(effectId);
            }
        });
    }

    void bind(EffectItem item) {
        effectId = item.effectId;
        listener = item.listener;
        selection = item.selection;
        titleView.setText(item.title);
        summaryView.setText(item.summary);
        // Checked state is derived from the Selection, not kept per holder.
        radioButton.setChecked(selection.getValue() == getAdapterPosition());
        locked = item.locked;
        if (locked) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(locked ? R.drawable.ic_lock_black_24dp : 0);
            radioButton.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.GONE);
            radioButton.setVisibility(View.VISIBLE);
        }
        radioButton.setEnabled(item.enabled);
    }
}
