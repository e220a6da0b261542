/*
 * Converts dp to pixels by scaling with densityDpi over 160: at 480 dpi, 10 dp gives 30 px.
 */
package com.zendavex.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtils {

    public static float dpToPx(float dp, Context context) {
        Resources r = context.getResources();
        return dp * ((float)r.getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

}
