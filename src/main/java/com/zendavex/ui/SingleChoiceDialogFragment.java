/*
 * Adds a radio-button list, taken from an array resource, to the AlertDialogFragment dialog, with
 * the initial selection read from the arguments. Each tap updates checkedItem and is passed to the
 * choice listener under the same attached check that the buttons use.
 */
package com.zendavex.ui;

import android.app.AlertDialog;
import android.os.Bundle;

public class SingleChoiceDialogFragment extends AlertDialogFragment {

  protected OnChoiceListener choiceListener;
  private int checkedItem;

  public interface OnChoiceListener {

    void onChoiceSelected(SingleChoiceDialogFragment fragment, int which);

  }

  @Override
  protected AlertDialog.Builder createBuilder() {
    AlertDialog.Builder builder = super.createBuilder();
    Bundle arguments = getArguments();
    // An unset checkedItem reads as 0, so the first item starts selected, while -1 selects none.
    // The value is reread on each rebuild, so earlier taps are not kept.
    checkedItem = arguments.getInt("checkedItem");
    builder.setSingleChoiceItems(arguments.getInt("items"), checkedItem, (dialog, which) -> {
      // Selecting an item does not dismiss the dialog; only the buttons do.
      checkedItem = which;
      if (attached) {
        if (choiceListener != null) {
          choiceListener.onChoiceSelected(SingleChoiceDialogFragment.this, which);
        }
      }
    });

    return builder;
  }

  /**
   * This sets a listener of another type than the parent's setter. The two listeners are kept
   * separately, and both may be set.
   */
  public void setOnChoiceListener(OnChoiceListener listener) {
    this.choiceListener = listener;
  }


  public static class SingleChoiceDialogBuilder extends DialogArgs {

    public SingleChoiceDialogFragment create() {
      SingleChoiceDialogFragment fragment = new SingleChoiceDialogFragment();
      fragment.setArguments(args);
      return fragment;
    }

    public SingleChoiceDialogBuilder setItems(int items, int checkedItem) {
      args.putInt("items", items);
      args.putInt("checkedItem", checkedItem);
      return this;
    }
  }
}
