/*
 * Base RecyclerView adapter over a list of Typed items, where each item's getType value becomes
 * its view type; subclasses supply view holder creation and binding.
 */
package com.zendavex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemCollection<Typed> {
    protected ArrayList<Typed> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    protected View inflateItem(ViewGroup parent, int layoutId) {
        // Passing false for attachToRoot lets RecyclerView attach the view itself while still
        // applying the parent's layout params.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItem(Typed item) {
        items.add(item);
        notifyDataSetChanged();
    }
}
