/*
 * Hosts the first-run intro as three fragment steps in containerView: the demo, quick setup and
 * permissions. Each step's listener callback here moves to the next step. Finishing the demo leads
 * to quick setup; completing or skipping setup leads to permissions, and settings are saved only
 * when setup is completed. Once permissions are granted, the intro flag is stored and MainActivity
 * starts in a fresh task. Every step change re-hides the system UI, and restoreFullscreen lets
 * dialog callbacks do the same after a dialog closes.
 */
package com.dorrano.swipelockplus.intro;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

import com.dorrano.swipelockplus.AppPrefs;
import com.dorrano.swipelockplus.AppSession;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.analytics.AnalyticsHelper;
import com.dorrano.swipelockplus.main.MainActivity;
import com.dorrano.swipelockplus.util.ActivityResultBridge;
import com.zendavex.Fullscreen;
import com.zendavex.ui.FragmentTransactionManager;

public class IntroActivity extends android.support.v7.app.AppCompatActivity
		implements IntroStartFragment.OnDemoListener, QuickSetupFragment.QuickSetupListener,
		PermissionsFragment.PermissionsListener {
	
	private FragmentTransactionManager transactionManager;
	private Fullscreen fullscreen;
	private ActivityResultBridge activityResultHandler;
	private View root;
	
	
	private void finishIntro() {
		final AppPrefs prefs = AppPrefs.getInstance(this);
		prefs.setIntro(true);
		prefs.commitChanges();
		AnalyticsHelper.getInstance().trackIntroCompleted();
		
		// Clearing the task removes the intro from the back stack, so Back from MainActivity
		// cannot return to it.
		Intent intent = new Intent(this, MainActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).setAction
						("END INTRO");
		startActivity(intent);
		finish();
	}
	
	private void showPermissionsStep() {
		// Pops the last back-stack entry before adding the permissions step, so it is not layered
		// over that earlier step.
		transactionManager.popBackStack();
		transactionManager.add(new PermissionsFragment(), false);
		fullscreen.hideSystemUI();
	}
	
	private void showQuickSetupStep() {
		transactionManager.add(new QuickSetupFragment(), false);
		fullscreen.hideSystemUI();
	}
	
	private void showIntroStep() {
		transactionManager.replace(new IntroStartFragment(), false);
		fullscreen.hideSystemUI();
	}
	
	// FragmentListener
	@Override
	public void onQuickSetupComplete(int edgeList, int triggerLength, boolean fingerprintWorkaroundCheck) {
		AppPrefs prefs = AppPrefs.getInstance(this);
		prefs.setEdgeList(edgeList);
		prefs.setTriggerLength(triggerLength);
		prefs.setFingerprintWorkaroundCheck(fingerprintWorkaroundCheck);
		prefs.commitChanges();
		showPermissionsStep();
	}
	
	@Override
	public void onSkip() {
		AnalyticsHelper.getInstance().trackIntroSetupSkipped();
		showPermissionsStep();
	}
	
	@Override
	public void onDemoFinished() {
		AnalyticsHelper.getInstance().trackIntroDemoCompleted();
		showQuickSetupStep();
	}
	
	// Activity
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the bridge, which is how PermissionsFragment's handler receives
		// results for request codes 1 and 2.
		activityResultHandler.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);
		AppPrefs prefs = AppPrefs.getInstance(this);
		prefs.resetDefaults(R.xml.app_preferences);
		AnalyticsHelper.getInstance().registerLifecycle(this);
		
		// 432000000 ms is 5 days. An expiry closer than that, already past or unset is pushed to
		// now plus 5 days, while a later expiry stays. For example, an expiry 3 days away becomes
		// 5 days away.
		if(AppSession.getInstance().getTrialExpiry() - System.currentTimeMillis() < 432000000L) {
			AppSession.getInstance().setTrialExpiry(
					System.currentTimeMillis() + 432000000L);
		}
		
		root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		// A wrong root type is only logged and setup continues; the permission Snackbars use this
		// same first child of the content view.
		if(!(root instanceof CoordinatorLayout)) {
			AnalyticsHelper.getInstance().trackLog(IntroActivity.class.getName() +
					".onCreate(); root view not a CoordinatorLayout");
		}
		activityResultHandler = new ActivityResultBridge(this);
		fullscreen = new Fullscreen(this, true);
		transactionManager = new FragmentTransactionManager(this, R.id.containerView);
		showIntroStep();
		AnalyticsHelper.getInstance().trackIntroStarted();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		root = null;
		fullscreen = null;
		transactionManager = null;
		activityResultHandler = null;
	}
	
	// HOST METHODS
	public void restoreFullscreen() {
		fullscreen.hideSystemUI();
	}
	
	// PermissionsListener
	@Override
	public void onPermissionsGranted() {
		finishIntro();
	}
}
