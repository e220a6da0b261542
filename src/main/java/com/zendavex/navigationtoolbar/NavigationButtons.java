/*
 * A horizontal row of NavigationButtons built from a flat array of drawable ids, tracking which
 * single button is selected and reporting clicks to an optional listener. Buttons are kept in a
 * SparseArray keyed by their index.
 */
package com.zendavex.navigationtoolbar;

import android.content.Context;
import android.util.SparseArray;
import android.widget.LinearLayout;

public class NavigationButtons extends LinearLayout {
    private SparseArray<NavigationButton> items;
    private int selectedIndex;
    private NavigationToolbar.OnItemSelectedListener listener;

    public NavigationButtons(Context context, int[] resources) {
        super(context);
        items = new SparseArray<>();
        selectedIndex = 0;

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);

        // Resource ids come in pairs: unselected drawable, then selected drawable.
        for (int i = 0; i < resources.length / 2; i++) {
            NavigationButton button = new NavigationButton(context, resources[i * 2], resources[i * 2 + 1], i);
            addView(button);
            button.setOnClickListener(v -> onButtonClicked((NavigationButton)v));
            items.put(i, button);
        }
    }

    public void setListener(NavigationToolbar.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void selectIndex(int index) {
        items.get(selectedIndex).setState(false);
        // Out-of-range indices fall back to the first button: with 3 buttons, selectIndex(5)
        // selects 0.
        selectedIndex = index >= items.size() ? 0 : index;
        items.get(selectedIndex).setState(true);
    }

    private void onButtonClicked(NavigationButton button) {
        int index = button.getIndex();
        // The selection is updated visually before the listener hears of it.
        selectIndex(index);
        if (listener != null) {
            listener.onItemSelected(index);
        }
    }
}
