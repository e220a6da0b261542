/*
 * Reads an array resource into an int array of resource ids, storing 0 for entries that aren't
 * references, and recycles the TypedArray in finally.
 */
package com.zendavex.navigationtoolbar;

import android.content.Context;
import android.content.res.TypedArray;

public class ResourceIds {

    public static int[] readResourceIds(Context context, int arrayId) {
        TypedArray array = context.getResources().obtainTypedArray(arrayId);
        int length = array.length();
        int[] imageIds = new int[length];

        try {
            for (int i = 0; i < length; ++i) {
                imageIds[i] = array.getResourceId(i, 0);
            }
        } finally {
            array.recycle();
        }

        return imageIds;
    }

}
