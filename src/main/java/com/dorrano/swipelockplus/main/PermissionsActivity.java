/*
 * Screen that collects the two permissions the lock needs. checkPermissions asks for the first
 * missing one, and each answer comes back through onActivityResult. Each answer becomes a
 * pendingAction that runs once in onResumeFragments: either the next check or a snackbar
 * explaining the refusal. The grant button lets the user restart the chain by hand.
 */
package com.dorrano.swipelockplus.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.analytics.AnalyticsHelper;
import com.dorrano.swipelockplus.dialogs.DrawOverDialog;
import com.dorrano.swipelockplus.dialogs.LockPermissionDialog;
import com.zendavex.permission.PermissionHelper;
import com.zendavex.ui.SnackbarHelper;

/**
 * Opened by the service when device admin or the overlay permission is missing. Asks for device
 * admin first (request 2) and overlay second (request 1), and finishes once both are granted.
 */
public class PermissionsActivity extends AppCompatActivity {
    private LockPermissionDialog adminRequest;
    private DrawOverDialog overlayRequest;
    private Runnable pendingAction;

    /**
     * Each call shows at most one dialog. The activity closes only when both permissions are
     * present.
     */
    private void checkPermissions() {
        if (!PermissionHelper.isDeviceAdminActive(this)) {
            adminRequest.show(getSupportFragmentManager());
        } else if (!PermissionHelper.canDrawOverlays(this)) {
            overlayRequest.show(getSupportFragmentManager());
        } else {
            finish();
        }
    }

    private void showSnackbar(int message) {
        // The snackbar is anchored to the first child of the content view, which is the root of
        // this activity's layout.
        SnackbarHelper.makeColoredSnackbar(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0),
                message, Snackbar.LENGTH_LONG, ContextCompat.getColor(this, R.color.snackbarInfo)).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        AnalyticsHelper.getInstance().registerLifecycle(this);

        adminRequest = new LockPermissionDialog(new PermissionsAdminListener(this));
        overlayRequest = new DrawOverDialog(new PermissionsPermissionListener(this));

        findViewById(R.id.button_grant_permissions).setOnClickListener(v -> checkPermissions());
        // Only on first creation. After recreation, the dialog fragments restored by the fragment
        // manager are not opened a second time.
        if (savedInstanceState == null) {
            checkPermissions();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 is device admin, where only RESULT_OK counts; for request 1 the overlay
        // permission itself is checked.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                AnalyticsHelper.getInstance().trackPermissionGranted(0);
                // A granted admin leads back to checkPermissions, which then asks for the overlay
                // permission or finishes.
                pendingAction = this::checkPermissions;
            } else {
                pendingAction = () -> showSnackbar(R.string.snackbar_notification_lock_not_allowed);
            }
        } else if (requestCode == 1) {
            if (PermissionHelper.canDrawOverlays(this)) {
                AnalyticsHelper.getInstance().trackPermissionGranted(1);
                pendingAction = this::checkPermissions;
            } else {
                // A refusal only shows a message. The button can start the chain again.
                pendingAction = () -> showSnackbar(R.string.snackbar_notification_overlap);
            }
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // A result arrives before the activity resumes; the action runs once, after that.
        if (pendingAction != null) {
            Runnable action = pendingAction;
            pendingAction = null;
            action.run();
        }
    }
}
