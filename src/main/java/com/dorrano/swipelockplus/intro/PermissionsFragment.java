/*
 * Guides the user through two permissions in a fixed order, device admin first and then drawing
 * over other apps. The grant button checks the state and opens the dialog for the first missing
 * permission. Its callback launches the system screen, and the result returns through
 * ActivityResultBridge. The result is stored as a PendingAction that onResume runs, either
 * rechecking, which can open the next dialog, or showing a Snackbar. When both permissions are
 * held, the host is told once.
 */
package com.dorrano.swipelockplus.intro;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.analytics.AnalyticsHelper;
import com.dorrano.swipelockplus.dialogs.DrawOverDialog;
import com.dorrano.swipelockplus.dialogs.LockPermissionDialog;
import com.dorrano.swipelockplus.util.ActivityResultBridge;
import com.zendavex.permission.PermissionHelper;
import com.zendavex.ui.SnackbarHelper;

public class PermissionsFragment extends Fragment {
	/*
	 Error handling:
	 - show Snackbar if device admin permission was denied
	 - show Snackbar if overlay permission was denied
	 */
	
	private ActivityResultBridge activityResultHandler;
	private LockPermissionDialog adminRequest;
	private DrawOverDialog overlayRequest;
	private final PermissionChecker permissionChecker = new PermissionChecker();
	PermissionsListener listener;
	/**
	 * Set by the result handler, then run and cleared in onResume. A newer result replaces one
	 * that has not run yet.
	 */
	private PendingAction pendingAction;
	private boolean granted;
	
	
	/**
	 * State 2 or any other value shows nothing, and checkPermissions never passes 2.
	 */
	private void requestPermission(int state) {
		if(state == 0) {
			adminRequest.show(getActivity().getSupportFragmentManager());
		} else if(state == 1) {
			overlayRequest.show(getActivity().getSupportFragmentManager());
		}
	}
	
	/**
	 * With admin active but overlay missing, the checker returns 1 and the overlay dialog opens.
	 * When both are missing it returns 0, so the overlay dialog can appear only after a recheck.
	 */
	private void checkPermissions() {
		final int state = permissionChecker.getPermissionState(getActivity());
		if(state != 2) {
			requestPermission(state);
		} else {
			notifyPermissionsGranted();
		}
	}
	
	private void notifyPermissionsGranted() {
		// View creation, a pending recheck and resume may each find state 2: the host hears it once.
		if(!granted) {
			granted = true;
			listener.onPermissionsGranted();
		}
	}
	
	// Inner class for checking permission state: 0 = admin inactive, 1 = overlay missing, 2 = all granted
	private class PermissionChecker {
		int getPermissionState(Context context) {
			if(!PermissionHelper.isDeviceAdminActive(context)) {
				return 0;
			} else if(!PermissionHelper.canDrawOverlays(context)) {
				return 1;
			} else {
				return 2;
			}
		}
	}
	
	// Action deferred until the fragment resumes
	public interface PendingAction {
		void execute();
	}
	
	// LISTENER
	public interface PermissionsListener {
		void onPermissionsGranted();
	}
	
	// FRAGMENT
	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(pendingAction != null) {
			// Runs before the state check below, so a recheck that finds state 2 reports it first,
			// and the check below then does nothing because granted is set.
			pendingAction.execute();
			pendingAction = null;
		}
		// Checks again on every resume, so state 2 is still reported when no pending recheck ran,
		// for example after a denied result.
		if(permissionChecker.getPermissionState(getActivity()) == 2) {
			notifyPermissionsGranted();
		}
		((IntroActivity) listener).restoreFullscreen();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		adminRequest = new LockPermissionDialog(new DeviceAdminCallback(this));
		overlayRequest = new DrawOverDialog(new OverlayPermissionCallback(this));
		
		// Request Activity handler
		activityResultHandler = new ActivityResultBridge(getActivity(),
				(requestCode, resultCode, data) -> {
			// Code 2 comes from DeviceAdminCallback and code 1 from OverlayPermissionCallback; any
			// other code leaves pendingAction unchanged.
			if(requestCode == 2) {
				if(resultCode == Activity.RESULT_OK) {
					AnalyticsHelper.getInstance().trackPermissionGranted(0);
					// Rechecking instead of reporting success lets the still-missing overlay
					// permission open its dialog next.
					pendingAction = this::checkPermissions;
				} else {
					pendingAction = () -> SnackbarHelper.makeColoredSnackbar(
							((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0),
							R.string.snackbar_notification_lock_not_allowed,
							Snackbar.LENGTH_LONG, android.support.v4.content.ContextCompat.getColor(getContext(), R.color.snackbarInfo)).show();
				}
			} else if(requestCode == 1) {
				// The overlay screen's result code is ignored; the permission itself is queried on
				// return.
				if(PermissionHelper.canDrawOverlays(getActivity())) {
					AnalyticsHelper.getInstance().trackPermissionGranted(1);
					pendingAction = this::checkPermissions;
				} else {
					pendingAction = () -> SnackbarHelper.makeColoredSnackbar(
							((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0),
							R.string.snackbar_notification_overlap,
							Snackbar.LENGTH_LONG, android.support.v4.content.ContextCompat.getColor(getContext(), R.color.snackbarInfo)).show();
				}
			}
		});
		return inflater.inflate(R.layout.fragment_intro_permissions, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		final TextView infoText = view.findViewById(R.id.text_grant_permissions);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			infoText.setText(R.string.permission_descr_SDK_M);
		} else {
			infoText.setText(R.string.permission_descr_SDK_LOLLIPOP);
		}
		view.findViewById(R.id.button_grant_permissions).setOnClickListener(v -> checkPermissions());
		// If both permissions are already held when the view appears, the step completes without a
		// tap.
		if(permissionChecker.getPermissionState(getActivity()) == 2) {
			notifyPermissionsGranted();
		}
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must implement PermissionsListener. onResume and the dialog callbacks also cast
		// listener to IntroActivity, so the host must in fact be that class.
		if (context instanceof PermissionsListener) {
			listener = (PermissionsListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnPermissionsListener");
		}
	}
}
