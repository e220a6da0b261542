/*
 * Shows the help screen, whose uninstall button logs an analytics event, dispatches it at once and
 * then asks for confirmation in a dialog. The dialog is built once on first use and reused after
 * that. Its buttons are handled by UninstallDialogListener, which receives this fragment.
 */
package com.dorrano.swipelockplus.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.analytics.AnalyticsHelper;
import com.zendavex.tracking.GoogleAnalyticsTracker;
import com.zendavex.ui.AlertDialogFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class AppHelpFragment extends Fragment {

    private AlertDialogFragment uninstallDialog;

    public AppHelpFragment() {
        // Required empty public constructor
    }

    private void showUninstallDialog() {
        // The dialog and its listener are set up only on the first click; later clicks show the
        // same instance again.
        if (uninstallDialog == null) {
            AlertDialogFragment.AlertDialogBuilder builder = new AlertDialogFragment.AlertDialogBuilder();
            builder.setMessage(R.string.dialog_uninstall_message);
            builder.setPositiveButton(R.string.dialog_uninstall_remove);
            builder.setTheme(R.style.DialogFragmentStyle);
            builder.setCancelable(true);

            uninstallDialog = builder.create();
            uninstallDialog.setOnButtonClickListener(dialogListener);
        }

        // The dialog is shown through the activity's fragment manager under the tag "Uninstall".
        uninstallDialog.show(getActivity().getSupportFragmentManager(), "Uninstall");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_app_help, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.button_uninstall).setOnClickListener(v -> {
            AnalyticsHelper.getInstance().trackOpenUninstall();
            // Dispatching right after tracking sends the event before the dialog opens, not on a
            // later batch.
            GoogleAnalyticsTracker.dispatch();
            showUninstallDialog();
        });
    }

    /* Uninstall dialog listener */
    private final AlertDialogFragment.OnButtonClickListener dialogListener = new UninstallDialogListener(this);
}
