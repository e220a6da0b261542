/*
 * An image button for one toolbar slot that shows one of two drawables, unselected or selected,
 * and remembers its position index. The constructor gives it centered layout params with weight 1
 * for a LinearLayout row, applies vertical padding from a dimension resource and starts with the
 * unselected image.
 */
package com.zendavex.navigationtoolbar;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageButton;
import android.view.Gravity;
import android.widget.LinearLayout;

public class NavigationButton extends AppCompatImageButton {
    private int unselectedResId;
    private int selectedResId;
    private int index;

    public NavigationButton(Context context, int unselectedResId, int selectedResId, int index) {
        super(context);
        this.index = index;
        this.unselectedResId = unselectedResId;
        this.selectedResId = selectedResId;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.weight = 1f;
        setLayoutParams(layoutParams);

        int verticalPadding = getResources().getDimensionPixelOffset(R.dimen.items_vertical_padding);
        setPadding(0, verticalPadding, 0, verticalPadding);

        setState(false);
    }

    int getIndex() {
        return index;
    }

    void setIndex(int index) {
        this.index = index;
    }

    public void setState(boolean selected) {
        // Swapping the image and then starting it if it is Animatable lets animated drawables play
        // on each state change, including the initial unselected state.
        setImageResource(selected ? selectedResId : unselectedResId);
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

}
