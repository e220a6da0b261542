/*
 * Handles the uninstall confirmation. The positive button dismisses the dialog, logs and
 * dispatches the uninstall event, removes device admin and opens the system uninstall screen for
 * this app's own package. The negative button only dismisses, and the neutral button does nothing.
 */
package com.dorrano.swipelockplus.main;

import android.content.Intent;
import android.net.Uri;

import com.dorrano.swipelockplus.analytics.AnalyticsHelper;
import com.zendavex.permission.PermissionHelper;
import com.zendavex.tracking.GoogleAnalyticsTracker;
import com.zendavex.ui.AlertDialogFragment;

import java.util.Locale;

class UninstallDialogListener implements AlertDialogFragment.OnButtonClickListener {
    final AppHelpFragment fragment;

    UninstallDialogListener (AppHelpFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public void onPositiveClick(AlertDialogFragment buttonFragment) {
        buttonFragment.dismiss();
        AnalyticsHelper.getInstance().trackUninstall();
        GoogleAnalyticsTracker.dispatch();
        // Device admin is removed before the delete request because Android does not uninstall an
        // app while it is an active device administrator.
        PermissionHelper.removeDeviceAdmin(fragment.getContext());
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
        // Locale.US keeps the formatted package URI independent of the device language.
        uninstallIntent.setData(Uri.parse(String.format(Locale.US, "package:%s", fragment.getActivity().getPackageName())));
        // EXTRA_RETURN_RESULT asks the uninstaller to report the outcome back, and starting it
        // through the fragment sends that result, with request code 1, to the fragment.
        uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        fragment.startActivityForResult(uninstallIntent, 1);
    }

    @Override
    public void onNegativeClick(AlertDialogFragment buttonFragment) {
        buttonFragment.dismiss();
    }

    @Override
    public void onNeutralClick(AlertDialogFragment buttonFragment) { }
}
