/*
 * Row view holder for category headers: the constructor looks up the title and summary text views
 * once, and bind copies a CategoryItem's two strings into them.
 */
package com.dorrano.swipelockplus.ui.effects;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorrano.swipelockplus.R;

public class CategoryHolder extends RecyclerView.ViewHolder {
    private TextView summaryView;
    private TextView titleView;

    CategoryHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.categoryTitle);
        summaryView = itemView.findViewById(R.id.categorySummary);
    }

    void bind(CategoryItem item) {
        titleView.setText(item.title);
        summaryView.setText(item.summary);
    }
}
