/*
 * Plain data for a category header row, tagged with the category layout id so the adapter can pick
 * its holder.
 */
package com.dorrano.swipelockplus.ui.effects;

import com.dorrano.swipelockplus.R;
import com.zendavex.adapter.TypedItem;

public class CategoryItem extends TypedItem {
    public String title, summary;

    public CategoryItem(String title, String summary) {
        this.title = title;
        this.summary = summary;
        this.type = R.layout.item_category;
    }
}
