/*
 * Creates a Snackbar whose view background is set to the given color int, not a resource id, and
 * leaves show() to the caller.
 */
package com.zendavex.ui;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackbarHelper {

  public static Snackbar makeColoredSnackbar(View view, int message, int duration, int color) {
    Snackbar snackbar = Snackbar.make(view, message, duration);
    snackbar.getView().setBackgroundColor(color);
    return snackbar;
  }
}
