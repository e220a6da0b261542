/*
 * Builds the trigger settings screen from a preference resource, adapts the edge, position and
 * length choices to the API level, the screen and the chosen edge, and forwards every user change
 * to the host activity through SettingsListener. The four geometry lists write into one shared
 * EdgeSettings object before handing it on, while the other options use their own listener
 * methods. Turning the lock on runs a permission flow. PermissionChecker reports which right is
 * missing, a dialog requests it, the ActivityResultBridge callback turns the result into a
 * PendingAction, and onResume runs that action and then syncs the switch with the permission
 * state.
 */
package com.dorrano.swipelockplus.main;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v14.preference.SwitchPreference;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.ViewGroup;

import com.dorrano.swipelockplus.AppUtils;
import com.dorrano.swipelockplus.PinnedShortcutReceiver;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.analytics.AnalyticsHelper;
import com.dorrano.swipelockplus.dialogs.DrawOverDialog;
import com.dorrano.swipelockplus.dialogs.LockPermissionDialog;
import com.dorrano.swipelockplus.ui.PermissionsPreference;
import com.dorrano.swipelockplus.ui.PreferenceHelper;
import com.dorrano.swipelockplus.util.ActivityResultBridge;
import com.zendavex.permission.PermissionHelper;
import com.zendavex.ui.SnackbarHelper;

/**
 * Settings screen for the edge trigger. Every change is forwarded to the host activity through
 * SettingsListener, and onAttach(Context) throws unless the host implements it.
 */
public class AppSettingsFragment extends PreferenceFragmentCompat {

    // Interface to communicate with the activity
    public interface SettingsListener {
        /**
         * Implemented by the host activity. Each method is called from a preference listener in
         * this fragment, and setLockEnabled is also called from onResume and enableLock.
         */
        void setHideControlBar(Boolean hideControlBar);
        void setLockScreen(boolean lockScreen);
        /**
         * Receives the same EdgeSettings instance on every call, already updated in place.
         */
        void onSettingsChanged(EdgeSettings settings);
        void setLockEnabled(boolean enabled);
        void setFingerprintWorkaround(boolean isFingerprintPinned);
        void setTriggerLength(int triggerLength);
    }
    /**
     * Taken from the host context in onAttach.
     */
    private SettingsListener settingsListener;

    /**
     * Holds the geometry values, each parsed to an int from the string value of a list preference.
     */
    public static class EdgeSettings{
        public int edge;
        public int position;
        public int length;
        public int thickness;
    }

    /**
     * A single instance for the fragment's lifetime. The listeners mutate it, so the host is
     * handed a reference to live state rather than a copy.
     */
    private EdgeSettings edgeSettings = new EdgeSettings();

    /**
     * Each helper is created with a preference key in onCreatePreferences, and getPreference()
     * yields the typed preference.
     */
    private PreferenceHelper<PermissionsPreference> permissionsPref;
    private PreferenceHelper<SwitchPreference> enableSwitchPref;
    private PreferenceHelper<ListPreference> edgePref;
    private PreferenceHelper<ListPreference> positionPref;
    private PreferenceHelper<ListPreference> lengthPref;
    private PreferenceHelper<ListPreference> thicknessPref;
    private PreferenceHelper<ListPreference> triggerLengthPref;
    private PreferenceHelper<CheckBoxPreference> hideControlBarPref;
    private PreferenceHelper<CheckBoxPreference> lockScreenPref;
    private PreferenceHelper<CheckBoxPreference> fingerprintWorkaroundPref;
    private PreferenceHelper<Preference> addShortcutPref;

    /**
     * Both dialogs wrap this fragment in a handler, and launchPermissionFlow shows one of them
     * depending on which right is missing.
     */
    private LockPermissionDialog lockPermissionDialog;
    private DrawOverDialog drawOverDialog;
    /**
     * Its callback converts permission request results into pendingAction.
     */
    private ActivityResultBridge activityResultBridge;

    public interface PendingAction {
        void run();
    }
    /**
     * Holds at most one deferred step, which is set by the result callback and consumed once in
     * onResume. A newer result replaces an older one that has not run yet.
     */
    private PendingAction pendingAction;

    @Override
    public void onDetach() {
        super.onDetach();
        // settingsListener stays null from here until onAttach(Context) assigns it again.
        settingsListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // run a saved action pending because of missing rights
        if (pendingAction != null) {
            pendingAction.run();
            // Cleared after running so it fires only once. enableLock may open the next dialog,
            // and that dialog's result then stores a new action.
            pendingAction = null;
        }

        // show the state of the lock switch
        if (permissionChecker.checkPermissionState(getActivity()) == 2) {
            // State 2 means device admin and overlay rights are both granted. The pending action
            // has already run, so a successful enableLock has checked the switch before it is read
            // below.
            showLockEnabled();

            // With all rights present, the host is told true only when the switch is on, and an
            // unchecked switch sends nothing.
            if (enableSwitchPref.getPreference().isChecked())
                settingsListener.setLockEnabled(true);
        } else {
            // Any missing right hides and unchecks the switch and reports false, even if the
            // stored switch value was on.
            showLockDisabled();
            settingsListener.setLockEnabled(false);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Load the preferences from an XML resource
        setPreferencesFromResource(R.xml.app_preferences, rootKey);

        permissionsPref = new PreferenceHelper<>(this, "permissions");
        enableSwitchPref = new PreferenceHelper<>(this, "enable_switch");
        edgePref = new PreferenceHelper<>(this, "edge_list");
        positionPref = new PreferenceHelper<>(this, "position_list");
        lengthPref = new PreferenceHelper<>(this, "length_list");
        thicknessPref = new PreferenceHelper<>(this, "thickness_list");
        triggerLengthPref = new PreferenceHelper<>(this, "trigger_length_list");
        hideControlBarPref = new PreferenceHelper<>(this, "hide_control_bar_check");
        lockScreenPref = new PreferenceHelper<>(this, "lock_screen_check");
        fingerprintWorkaroundPref = new PreferenceHelper<>(this, "fingerprint_workaround_check");
        addShortcutPref = new PreferenceHelper<>(this, "add_shortcut");

        // Together with the API level, this picks one of four entry/value array pairs for the edge
        // list.
        boolean fullScreen = AppUtils.isFullScreen(getContext());

        // Set available edge options depending on the API level and the screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (fullScreen) {
                edgePref.getPreference().setEntries(R.array.pref_edge_lrb_list_titles);
                edgePref.getPreference().setEntryValues(R.array.pref_edge_lrb_list_values);
            } else {
                edgePref.getPreference().setEntries(R.array.pref_edge_lr_list_titles);
                edgePref.getPreference().setEntryValues(R.array.pref_edge_lr_list_values);
            }
        } else {
            if (fullScreen) {
                edgePref.getPreference().setEntries(R.array.pref_edge_lrbt_list_titles);
                edgePref.getPreference().setEntryValues(R.array.pref_edge_lrbt_list_values);
            } else {
                edgePref.getPreference().setEntries(R.array.pref_edge_lrt_list_titles);
                edgePref.getPreference().setEntryValues(R.array.pref_edge_lrt_list_values);
            }
        }
        // Runs after the entries are replaced, so the summary is based on the new arrays.
        edgePref.refreshSummary();

        // hiding the control bar is only offered from API 26 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Returning true from a change listener lets the preference store the new value, and
            // every listener in this method returns true.
            hideControlBarPref.setOnPreferenceChangeListener((preference, newValue) -> {
                settingsListener.setHideControlBar((Boolean) newValue);
                return true;
            });
        } else {
            hideControlBarPref.getPreference().setVisible(false);
        }

        // the lock screen option is only offered below API 26
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            lockScreenPref.setOnPreferenceChangeListener((preference, newValue) -> {
                settingsListener.setLockScreen((boolean) newValue);
                return true;
            });
        } else {
            lockScreenPref.getPreference().setVisible(false);
        }

        // Order matters here. updatePositionList and updateLengthList replace the dependent entry
        // lists and reload edgeSettings.position and edgeSettings.length, so onSettingsChanged
        // receives values that fit the new edge. For example, choosing edge 3 switches the length
        // list and may reset the stored length to index 0 before the host is notified.
        edgePref.setOnPreferenceChangeListener((preference, newValue) -> {
            edgePref.updateSummary(newValue.toString());
            // Entry values must be numeric strings, because Integer.parseInt throws
            // NumberFormatException on anything else.
            edgeSettings.edge = Integer.parseInt(newValue.toString());

            // updating the position and length depending on the selected sides
            int edge = Integer.parseInt(newValue.toString());
            updatePositionList(edge);
            updateLengthList(edge);
            // alert the activity
            settingsListener.onSettingsChanged(edgeSettings);

            return true;
        });
        // update the position list for the stored edge
        updatePositionList(edgePref.getIntValue());

        positionPref.setOnPreferenceChangeListener((preference, newValue) -> {
            positionPref.updateSummary(newValue.toString());
            edgeSettings.position = Integer.parseInt(newValue.toString());
            // alert the activity
            settingsListener.onSettingsChanged(edgeSettings);

            return true;
        });
        // update the length list for the stored edge
        updateLengthList(edgePref.getIntValue());

        lengthPref.setOnPreferenceChangeListener((preference, newValue) -> {
            lengthPref.updateSummary(newValue.toString());
            edgeSettings.length = Integer.parseInt(newValue.toString());
            // alert the activity
            settingsListener.onSettingsChanged(edgeSettings);

            return true;
        });

        // Thickness entries do not depend on the edge, so only the summary is refreshed.
        thicknessPref.refreshSummary();
        thicknessPref.setOnPreferenceChangeListener((preference, newValue) -> {
            thicknessPref.updateSummary(newValue.toString());
            edgeSettings.thickness = Integer.parseInt(newValue.toString());
            // alert the activity
            settingsListener.onSettingsChanged(edgeSettings);

            return true;
        });

        triggerLengthPref.refreshSummary();
        triggerLengthPref.setOnPreferenceChangeListener((preference, newValue) -> {
            triggerLengthPref.updateSummary(newValue.toString());
            settingsListener.setTriggerLength(Integer.parseInt(newValue.toString()));
            return true;
        });

        fingerprintWorkaroundPref.setOnPreferenceChangeListener((preference, newValue) -> {
            settingsListener.setFingerprintWorkaround((Boolean) newValue);
            return true;
        });

        // Only forwards the toggle and does not recheck permissions, unlike enableLock.
        enableSwitchPref.setOnPreferenceChangeListener((preference, newValue) -> {
            settingsListener.setLockEnabled((Boolean) newValue);
            return true;
        });

        // hide the permission preference
        permissionsPref.getPreference().setVisible(false);
        // Hidden here and made visible by showLockDisabled from onResume. A click starts the
        // permission flow through enableLock.
        permissionsPref.setOnPreferenceClickListener(preference -> {
            enableLock();
            return true;
        });

        // register the click receiver for the shortcut button
        addShortcutPref.setOnPreferenceClickListener(preference -> {
            // Below API 26 a launcher broadcast is used, and from API 26 on a ShortcutManager pin
            // request.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                installLegacyShortcut();
            } else {
                requestPinnedShortcut();
            }
            return true;
        });

        // get the stored settings from the shared preferences
        edgeSettings.edge = edgePref.getIntValue();
        // These reads follow the update*List calls above, which may have reset the length to index
        // 0, so edgeSettings starts from the stored, adjusted values.
        edgeSettings.position = positionPref.getIntValue();
        edgeSettings.length = lengthPref.getIntValue();
        edgeSettings.thickness = thicknessPref.getIntValue();

        // The dialogs are only created here and are shown later by launchPermissionFlow.
        lockPermissionDialog = new LockPermissionDialog(new FragmentAdminHandler(this));
        drawOverDialog = new DrawOverDialog(new FragmentPermissionHandler(this));

        // Request 2 is judged by resultCode. Request 1 ignores resultCode and rechecks
        // canDrawOverlays. Any other request code is ignored.
        activityResultBridge = new ActivityResultBridge(getActivity(), (requestCode, resultCode, data) -> {

            // 2: lock permission request, 1: draw over request
            if (requestCode == 2) {
                // For the device admin request only RESULT_OK counts, and any other result queues
                // a snackbar instead of a retry.
                if (resultCode == Activity.RESULT_OK) {
                    AnalyticsHelper.getInstance().trackPermissionGranted(0);

                    // the pending action is run when the fragment resumes
                    pendingAction = AppSettingsFragment.this::enableLock;
                } else {
                    // The snackbar is anchored to the first child of the activity's content view
                    // and is shown on resume, not from inside the result callback.
                    pendingAction = () -> SnackbarHelper.makeColoredSnackbar(((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0),
                            R.string.snackbar_notification_lock_not_allowed, Snackbar.LENGTH_LONG,
                            ContextCompat.getColor(getContext(), R.color.snackbarInfo))
                            .show();
                }
            } else if (requestCode == 1) {
                // The overlay result comes from the current permission state, not from resultCode.
                if (PermissionHelper.canDrawOverlays(getActivity())) {
                    AnalyticsHelper.getInstance().trackPermissionGranted(1);

                    // the pending action is run when the fragment resumes
                    pendingAction = AppSettingsFragment.this::enableLock;
                } else {
                    pendingAction = () -> SnackbarHelper.makeColoredSnackbar(((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0),
                            R.string.snackbar_notification_overlap, Snackbar.LENGTH_LONG,
                            ContextCompat.getColor(getContext(), R.color.snackbarInfo))
                            .show();
                }
            }
        });
    }

    /**
    * Store a reference to the activity
    */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        if (context instanceof SettingsListener) {
            // The host activity itself is the listener. This runs before onCreatePreferences, so
            // the listeners registered there find it set.
            settingsListener = (SettingsListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnSettingsListener");
        }
    }

    /**
     * Replaces the position entries to fit the edge: 0 and 3 share one array pair, 1 and 2 share
     * another, and any other value keeps the current entries. It then re-reads the stored position
     * into edgeSettings.position.
     */
    private void updatePositionList(int edgeSelection) {
        if (edgeSelection == 0 || edgeSelection == 3) {
            // top and bottom edges
            positionPref.getPreference().setEntries(R.array.pref_position_for_tb_edges_list_titles);
            positionPref.getPreference().setEntryValues(R.array.pref_position_for_tb_edges_list_values);
        } else if (edgeSelection == 1 || edgeSelection == 2) {
            // left and right edges
            positionPref.getPreference().setEntries(R.array.pref_position_for_rl_edges_list_titles);
            positionPref.getPreference().setEntryValues(R.array.pref_position_for_rl_edges_list_values);
        }

        positionPref.refreshEntries();
        edgeSettings.position = positionPref.getIntValue();
    }

    /**
     * Edge 3 gets its own length arrays, and every other edge value uses the second pair. For edge
     * 3 the stored length is compared with the first top-edge entry value, and any larger value is
     * replaced by index 0. For example, with a first value of 40, a stored 60 selects index 0,
     * while a stored 40 or less is kept.
     */
    private void updateLengthList(int edgeSelection) {
        if (edgeSelection == 3) {
            lengthPref.getPreference().setEntries(R.array.pref_length_top_edge_list_titles);
            lengthPref.getPreference().setEntryValues(R.array.pref_length_top_edge_list_values);
            // reset the length if it exceeds the first value of the top edge list
            int smallestLen = Integer.parseInt(getResources().getStringArray(R.array.pref_length_top_edge_list_values)[0]);
            if (lengthPref.getIntValue() > smallestLen)
                lengthPref.getPreference().setValueIndex(0);
        } else {
            lengthPref.getPreference().setEntries(R.array.pref_length_rlb_edges_list_titles);
            lengthPref.getPreference().setEntryValues(R.array.pref_length_rlb_edges_list_values);
        }

        lengthPref.refreshEntries();
        edgeSettings.length = lengthPref.getIntValue();
    }

    /**
     * Entry point for turning the lock on. When a right is missing it only opens the matching
     * dialog, and the check repeats when the pending action runs on resume, so the two rights are
     * requested one after the other. For example, with neither right granted, state 0 opens the
     * admin dialog. After RESULT_OK, onResume calls this again, gets state 1 and opens the overlay
     * dialog.
     */
    private void enableLock(){

        int permissionState = permissionChecker.checkPermissionState(getActivity());
        if (permissionState != 2) {
            launchPermissionFlow(permissionState);
        } else {
            showLockEnabled();

            // commit the state change before notifying the listener
            enableSwitchPref.getPreference().setChecked(true);
            settingsListener.setLockEnabled(true);
        }
    }

    /**
     * Asks the launcher by broadcast to add a shortcut named shortcut_name that opens
     * ShortcutActivity. The request is tracked on every call, and sendBroadcast returns no result.
     */
    private void installLegacyShortcut() {
        AnalyticsHelper.getInstance().trackShortcutRequested();
        final Activity activity = getActivity();

        final Intent shortcutIntent = new Intent(activity.getApplicationContext(), ShortcutActivity.class);

        final Intent installShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.shortcut_name));
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(activity, R.drawable.ic_shortcut_lock_round);
        installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        activity.sendBroadcast(installShortcutIntent);
    }

    /**
     * Nothing happens and nothing is tracked when the launcher does not support pin requests. The
     * ShortcutInfo carries only the id, and PinnedShortcutReceiver's intent is sent through the
     * IntentSender once the system pins the shortcut.
     */
    private void requestPinnedShortcut() {

        // shortcut id
        final String SHORTCUT_ID = "locknow_round";

        final Activity activity = getActivity();

        ShortcutManager shortcutManager = activity.getSystemService(ShortcutManager.class);
        if (shortcutManager.isRequestPinShortcutSupported()) {

            AnalyticsHelper.getInstance().trackShortcutRequested();

            ShortcutInfo pinShortcutInfo =
                    new ShortcutInfo.Builder(activity, SHORTCUT_ID).build();

            PendingIntent pinnedShortcutCallbackIntent =
                    PendingIntent.getBroadcast(activity, 0, PinnedShortcutReceiver.createSuccessIntent(activity), 0);

            shortcutManager.requestPinShortcut(pinShortcutInfo,
                    pinnedShortcutCallbackIntent.getIntentSender());
        }
    }

    /**
     * Used while a right is missing: only the permissions entry stays visible. The switch is
     * hidden and unchecked, so a later grant does not report the lock as enabled in onResume until
     * the user turns it on.
     */
    private void showLockDisabled() {
        // show the permissions preference
        permissionsPref.getPreference().setVisible(true);
        // show the switch for off
        SwitchPreference switchPreference = enableSwitchPref.getPreference();
        switchPreference.setVisible(false);
        switchPreference.setChecked(false);
    }

    /**
     * Leaves the checked state alone, unlike showLockDisabled, and only sets visibility and the
     * on/off summaries.
     */
    private void showLockEnabled() {
        // hide the permissions preference
        permissionsPref.getPreference().setVisible(false);
        // show the switch
        SwitchPreference switchPreference = enableSwitchPref.getPreference();
        switchPreference.setVisible(true);
        switchPreference.setSummaryOn(R.string.pref_switch_summary_enabled);
        switchPreference.setSummaryOff(R.string.pref_switch_summary_disabled);
    }

    /**
     * State 2 or any other value opens nothing.
     */
    private void launchPermissionFlow(int permissionState){
        if (permissionState == 0) {
            lockPermissionDialog.show(getActivity().getSupportFragmentManager());
        } else if (permissionState == 1) {
            drawOverDialog.show(getActivity().getSupportFragmentManager());
        }
    }

    /**
     * Has no state of its own, so each call reads the current system permissions.
     */
    private final PermissionChecker permissionChecker = new PermissionChecker();

    private class PermissionChecker {
        // 0: lock permission missing, 1: draw over permission missing, 2: all granted
        int checkPermissionState(final Context context) {
            int state;
            // Admin rights are checked first, so a device missing both rights reports 0.
            if (! PermissionHelper.isDeviceAdminActive(context)) {
                state = 0;
            } else if (! PermissionHelper.canDrawOverlays(context)) {
                state = 1;
            } else {
                state = 2;
            }
            return state;
        }
    }
}
