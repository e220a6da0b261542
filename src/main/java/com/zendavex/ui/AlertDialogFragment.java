/*
 * A DialogFragment that builds an AlertDialog from its argument Bundle, which is filled through
 * AlertDialogBuilder. onCreate reads theme and cancelable, and createBuilder reads the title,
 * message and button resource ids. Subclasses override createBuilder to add content. Button clicks
 * reach the listener only between onAttach and onDetach, which the attached flag tracks.
 */
package com.zendavex.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class AlertDialogFragment extends android.support.v4.app.DialogFragment {

  /**
   * Held only in this field and not in the arguments, so a fragment recreated by the framework has
   * no listener until setOnButtonClickListener is called again.
   */
  private OnButtonClickListener listener;
  /**
   * Set true in the context callback and false again in onDetach(). Every click handler checks it first.
   */
  protected boolean attached;

  @Override
  public void onDetach() {
    super.onDetach();
    attached = false;
  }


  public void setOnButtonClickListener(OnButtonClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Arguments must already be set, as the builder's create() does, or getArguments() is null
    // here. Absent keys read as 0, which gives the style's default theme, and as false, which
    // makes the dialog not cancelable.
    Bundle arguments = getArguments();
    setStyle(STYLE_NO_TITLE, arguments.getInt("theme"));
    setCancelable(arguments.getBoolean("cancelable"));
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    super.onCreateDialog(savedInstanceState);
    // The superclass dialog is discarded, and the one built here is returned.
    return createBuilder().create();
  }

  protected AlertDialog.Builder createBuilder() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    Bundle arguments = getArguments();
    // getInt returns 0 for a key never set, so 0 means leave that part out: with only a title set,
    // the dialog shows a title and no message or buttons.
    int title = arguments.getInt("title");
    if (title != 0) {
      builder.setTitle(title);
    }
    int message = arguments.getInt("message");
    if (message != 0) {
      builder.setMessage(message);
    }

    int positiveButton = arguments.getInt("positiveButton");
    if (positiveButton != 0) {
      builder.setPositiveButton(positiveButton, (dialog, which) -> {
        // Clicks that arrive after onDetach are dropped, so this handler never calls the listener
        // of a detached fragment.
        if (attached) {
          if (listener != null) {
            listener.onPositiveClick(AlertDialogFragment.this);
          }
        }
      });

    }

    int negativeButton = arguments.getInt("negativeButton");
    if (negativeButton != 0) {
      builder.setNegativeButton(negativeButton, (dialog, which) -> {
        if (attached) {
          if (listener != null) {
            listener.onNegativeClick(AlertDialogFragment.this);
          }
        }
      });
    }

    int neutralButton = arguments.getInt("neutralButton");
    if (neutralButton != 0) {
      builder.setNeutralButton(neutralButton, (dialog, which) -> {
        if (attached) {
          if (listener != null) {
            listener.onNeutralClick(AlertDialogFragment.this);
          }
        }
      });
    }
    return builder;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.attached = true;
  }

  public interface OnButtonClickListener {

    void onNegativeClick(AlertDialogFragment fragment);

    void onNeutralClick(AlertDialogFragment fragment);

    void onPositiveClick(AlertDialogFragment fragment);
  }

  public static class AlertDialogBuilder extends DialogArgs {

    public AlertDialogFragment create() {
      AlertDialogFragment fragment = new AlertDialogFragment();
      fragment.setArguments(args);
      return fragment;
    }
  }
}
