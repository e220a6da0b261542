/*
 * A Toolbar that hosts a row of NavigationButtons whose drawable ids come from the srcNormalIds
 * attribute, an array resource listing unselected and selected drawables in pairs. All
 * constructors chain into the three-argument one, which reads the attribute, resolves the ids and
 * adds the buttons. Selection and the listener pass straight through to NavigationButtons, and no
 * button is marked selected until setSelectedState is called.
 */
package com.zendavex.navigationtoolbar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

import java.io.File;

public class NavigationToolbar extends Toolbar {
    private NavigationButtons buttons;

    public NavigationToolbar(Context context) {
        this(context, null);
    }

    public void setListener(OnItemSelectedListener listener) {
        buttons.setListener(listener);
    }

    public void setSelectedState(int index) {
        buttons.selectIndex(index);
    }

    public NavigationToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.NavigationToolbar, defStyleAttr, 0);

        int srcNormalIds;
        try {
            // Defaults to 0 when the attribute is absent; the typed array is recycled in finally
            // even if reading fails.
            srcNormalIds = typedArray.getResourceId(R.styleable.NavigationToolbar_srcNormalIds, 0);
        } finally {
            typedArray.recycle();
        }

        int[] resources;
        if (isInEditMode()) {
            // In edit mode, look up the drawables by the file names listed in the string array.

            Resources res = context.getResources();
            String packageName = context.getPackageName();

            String[] srcIds = res.getStringArray(srcNormalIds);
            resources = new int[srcIds.length];

            for (int i = 0; i < resources.length; i++) {
                // The name is the file name up to its first dot: res/drawable/ic_home.xml gives
                // ic_home.
                String resName = new File(srcIds[i]).getName().split("\\.")[0];
                resources[i] = res.getIdentifier(resName, "drawable", packageName);
            }
        } else {
            resources = ResourceIds.readResourceIds(context, srcNormalIds);
        }

        buttons = new NavigationButtons(context, resources);
        addView(buttons);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

}
