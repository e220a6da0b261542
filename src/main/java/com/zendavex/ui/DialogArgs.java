/*
 * Chained setters that store dialog settings in a Bundle under the keys AlertDialogFragment reads.
 * The title, message and button values are string resource ids, and theme is a style id.
 */
package com.zendavex.ui;

import android.os.Bundle;

public class DialogArgs {

  /**
   * Package-private so that subclass builders in this package can add their own keys, as
   * SingleChoiceDialogBuilder does.
   */
  final Bundle args = new Bundle();

  public DialogArgs setMessage(int message) {
    args.putInt("message", message);
    return this;
  }

  public DialogArgs setNegativeButton(int negativeButton) {
    args.putInt("negativeButton", negativeButton);
    return this;
  }

  public DialogArgs setNeutralButton(int neutralButton) {
    args.putInt("neutralButton", neutralButton);
    return this;
  }

  public DialogArgs setPositiveButton(int positiveButton) {
    args.putInt("positiveButton", positiveButton);
    return this;
  }

  public DialogArgs setTheme(int theme) {
    args.putInt("theme", theme);
    return this;
  }

  public DialogArgs setTitle(int title) {
    args.putInt("title", title);
    return this;
  }

  public DialogArgs setCancelable(boolean cancelable) {
    args.putBoolean("cancelable", cancelable);
    return this;
  }

}
