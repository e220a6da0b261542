/*
 * Adapter for a mixed list of category headers and effect rows, creating and binding the matching
 * holder for each item's view type.
 */
package com.dorrano.swipelockplus.ui.effects;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorrano.swipelockplus.R;
import com.zendavex.adapter.ItemAdapter;

public class EffectAdapter extends ItemAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types are layout ids, the same values CategoryItem and EffectItem store in type;
        // any other id throws.
        switch (viewType) {
            case R.layout.item_category:
                return new CategoryHolder(inflateItem(parent, viewType));
            case R.layout.item_effect:
                return new EffectHolder(inflateItem(parent, viewType), this);
            default:
                throw new IllegalStateException("There is no match with current layoutId");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class and casts the item at that position, so an item must match
        // the holder built for its type.
        if (holder instanceof EffectHolder) {
            ((EffectHolder) holder).bind((EffectItem) items.get(position));
        } else if (holder instanceof CategoryHolder) {
            ((CategoryHolder) holder).bind((CategoryItem) items.get(position));
        } else {
            throw new IllegalStateException("There is no match with current holder instance");
        }
    }
}
