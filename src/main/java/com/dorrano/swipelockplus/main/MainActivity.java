/*
 * Main screen of the app. It hosts five pages in a ViewPager that is kept in step with a
 * NavigationToolbar. It sends effect, edge and lock settings to the touch service through
 * OverlayController and ServiceApplication broadcasts. It runs a two-step screen capture grant:
 * system consent (request 3), then a capture support check (request 4), before the grant goes to
 * the service. Purchases go through CheckoutPurchase, whose results arrive in onActivityResult.
 * The service's own view of the capture permission comes back through a broadcast receiver.
 */
package com.dorrano.swipelockplus.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorrano.swipelockplus.AppPrefs;
import com.dorrano.swipelockplus.AppSession;
import com.dorrano.swipelockplus.AppUtils;
import com.dorrano.swipelockplus.EffectFactory;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.analytics.AnalyticsHelper;
import com.dorrano.swipelockplus.application.ServiceApplication;
import com.dorrano.swipelockplus.dialogs.FingerprintWorkaroundDialog;
import com.dorrano.swipelockplus.dialogs.PaidEffectDialog;
import com.dorrano.swipelockplus.dialogs.PurchasedDialog;
import com.dorrano.swipelockplus.dialogs.ScreencastPermissionDialog;
import com.dorrano.swipelockplus.inapp.CheckoutPurchase;
import com.dorrano.swipelockplus.intro.IntroActivity;
import com.dorrano.swipelockplus.screencapture.ScreenCaptureSupportActivity;
import com.dorrano.swipelockplus.touch.OverlayController;
import com.dorrano.swipelockplus.touch.TouchService;
import com.dorrano.swipelockplus.util.ActivityResultBridge;
import com.zendavex.Fullscreen;
import com.zendavex.navigationtoolbar.NavigationToolbar;
import com.zendavex.permission.PermissionHelper;
import com.zendavex.ui.FragmentTransactionManager;

import org.solovyev.android.checkout.Purchase;

import java.util.Arrays;
import java.util.List;

/**
 * The app's main window: a pager over the start, effects, settings, purchase and help pages with a
 * navigation toolbar. Until the intro is done it opens IntroActivity instead.
 */
public class MainActivity extends AppCompatActivity implements EffectsFragment.OnEffectsListener,
        DemoFragment.OnDemoEffectListener, AppSettingsFragment.SettingsListener,
        PurchaseFragment.OnPurchaseListener {

    // Request codes 1 and 2 belong to the settings page (overlay and device admin).
    private static final int REQUEST_SCREEN_CAPTURE = 3;
    /**
     * Second step of the capture grant, started only after request 3 returns RESULT_OK.
     */
    private static final int REQUEST_CAPTURE_SUPPORT = 4;
    /**
     * Index into the page list built in onCreate: 0 start, 1 effects, 2 settings. It must move if
     * that list order changes.
     */
    private static final int PAGE_SETTINGS = 2;
    /**
     * Bought from both the paid-effect dialog and the purchase page.
     */
    private static final String SKU_EXTENSION = "extension.1.year";
    /**
     * Indexed by pager position, so its order must match the page list. A position of 5 or more
     * would throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] SCREEN_NAMES = {"Start", "Effects", "Settings", "Purchase", "Help"};

    MainPagerAdapter pagerAdapter;
    NavigationToolbar toolbar;
    TouchAreaScene touchAreaScene;

    /**
     * Whether the service holds the screen capture permission; the service reports it through
     * notifyScreenshotPermission.
     */
    boolean screenCaptureGranted;
    /**
     * The user's screen capture grant, kept to hand it to the service again.
     */
    Intent screenCaptureIntent;
    /**
     * Comes from the support check's "pixel_format" extra and is 0 when that extra is missing. It
     * is sent together with the grant.
     */
    private int capturePixelFormat;

    private ViewPager pager;
    private ViewPager.OnPageChangeListener pagerListener;
    private EffectsFragment effectsFragment;
    private PurchaseFragment purchaseFragment;
    private Fullscreen fullscreen;
    private FragmentTransactionManager transactionManager;
    private ActivityResultBridge activityResultBridge;
    private CheckoutPurchase checkoutPurchase;
    /**
     * Registered only when onCreate gets past the intro redirect, and set back to null once
     * unregistered.
     */
    private BroadcastReceiver screenshotReceiver;

    /**
     * Shown by handlePurchase after a successful purchase.
     */
    private final PurchasedDialog purchasedDialog = new PurchasedDialog(new MainActivityCallbacks(this));

    /**
     * The paid-effect dialog offers two ways out: buy the yearly SKU, or open RewardActivity to
     * earn time.
     */
    private final PaidEffectDialog paidEffectDialog = new PaidEffectDialog(new PaidEffectDialog.PaidEffectDialogListener() {
        @Override
        public void onPurchase() {
            checkoutPurchase.purchase(SKU_EXTENSION);
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onReward() {
            startActivity(new Intent(MainActivity.this, RewardActivity.class));
        }
    });

    private final ScreencastPermissionDialog screencastDialog = new ScreencastPermissionDialog(new ScreencastPermissionDialog.ScreencastPermissionDialogListener() {
        @Override
        public void onGrant() {
            // The user's answer returns to onActivityResult with REQUEST_SCREEN_CAPTURE.
            PermissionHelper.requestScreenCapture(MainActivity.this, REQUEST_SCREEN_CAPTURE);
        }

        @Override
        public void onCancel() {
        }
    });

    /**
     * The lambda reads pager only when clicked. The dialog is shown only from onCreate after pager
     * has been assigned.
     */
    private final FingerprintWorkaroundDialog fingerprintDialog = new FingerprintWorkaroundDialog(() -> pager.setCurrentItem(PAGE_SETTINGS));

    /**
     * Tells a running MainActivity whether the service holds the screen capture permission.
     */
    public static void notifyScreenshotPermission(Context context, boolean permissionExist) {
        // The action must equal the IntentFilter action registered in onCreate, or no running
        // MainActivity receives it.
        Intent intent = new Intent("com.dorrano.swipelockplus.no_request_screencast");
        intent.putExtra("screenshot_permission_exist", permissionExist);
        // Before API 33 the receiver was registered with AppUtils.BROADCAST_PERMISSION, so it only
        // accepts senders that hold that permission.
        context.sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Until the intro is done, the activity redirects and returns before any field is set.
        // onDestroy then finds screenshotReceiver null and skips unregistering.
        if (!AppPrefs.getInstance(this).isIntro()) {
            startActivity(new Intent(this, IntroActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        AnalyticsHelper.getInstance().registerLifecycle(this);

        fullscreen = new Fullscreen(this, false);
        transactionManager = new FragmentTransactionManager(this, R.id.containerView);
        activityResultBridge = new ActivityResultBridge(this);
        // Billing results reach the checkout through onActivityResult below. The listener then
        // reports completed purchases.
        checkoutPurchase = new CheckoutPurchase(this, new MainPurchaseListener(this, CallbackViewModel.get(this)));
        touchAreaScene = new TouchAreaScene(findViewById(R.id.touch_area));

        // The effects page starts filtered by the edges saved in preferences. Later changes arrive
        // through onSettingsChanged.
        effectsFragment = EffectsFragment.newInstance(AppPrefs.getInstance(this).getEdgeList());
        purchaseFragment = new PurchaseFragment();
        // The order here fixes the page positions that PAGE_SETTINGS, SCREEN_NAMES and the toolbar
        // indexes rely on.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), Arrays.asList(
                new RatingFragment(), effectsFragment, new AppSettingsFragment(), purchaseFragment, new AppHelpFragment()));

        pager = findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // Every page stays alive, so the settings page forwards the lock state from the start.
        pager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        pagerListener = new MainPagerListener(this);
        pager.addOnPageChangeListener(pagerListener);

        toolbar = findViewById(R.id.toolbar);
        // A toolbar index is used directly as a pager position.
        toolbar.setListener(index -> pager.setCurrentItem(index));

        screenshotReceiver = new ScreenshotPermissionReceiver(this);
        IntentFilter filter = new IntentFilter("com.dorrano.swipelockplus.no_request_screencast");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Not exported: the broadcast comes from this app's service process.
            registerReceiver(screenshotReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(screenshotReceiver, filter, AppUtils.BROADCAST_PERMISSION, null);
        }

        // Any other or null action leaves the pager on page 0.
        String action = getIntent().getAction();
        if ("OPEN SETTINGS".equals(action)) {
            AnalyticsHelper.getInstance().trackOpenSettingsFromNotification();
            pager.setCurrentItem(PAGE_SETTINGS);
        } else if ("END INTRO".equals(action)) {
            // The intro has just set the lock up: its settings are shown first.
            pager.setCurrentItem(PAGE_SETTINGS);
        } else if ("PROMPT FINGERPRINT WORKAROUND".equals(action)) {
            AnalyticsHelper.getInstance().trackPromptedFingerprintWorkaround();
            fingerprintDialog.show(getSupportFragmentManager());
        }
        // ViewPager does not report the initial page, so the listener is called by hand. This way
        // the toolbar and the screen tracking also cover the first page.
        pagerListener.onPageSelected(pager.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (screenshotReceiver != null) {
            // Matches the registration in onCreate. Skipping it would leak the receiver past the
            // activity.
            unregisterReceiver(screenshotReceiver);
            screenshotReceiver = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings page reads its results (requests 1 and 2) through the bridge.
        activityResultBridge.onActivityResult(requestCode, resultCode, data);
        // Each request code is offered to the bridge and to the checkout as well as to the checks
        // below. The capture codes 3 and 4 are handled only here.
        checkoutPurchase.handleActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SCREEN_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // The original grant is kept here. The support check works on a clone, so the
                // object kept here is a separate copy.
                screenCaptureIntent = data;
                // Checks which capture type the device supports before the service gets the grant.
                ScreenCaptureSupportActivity.start(this, REQUEST_CAPTURE_SUPPORT, (Intent) data.clone());
            }
        } else if (requestCode == REQUEST_CAPTURE_SUPPORT) {
            if (resultCode == Activity.RESULT_OK) {
                capturePixelFormat = data.getIntExtra("pixel_format", 0);
                // The grant is sent to the service before the flag is set, so onEffectApplied
                // stops asking only after the service has it.
                startScreenCapture();
                screenCaptureGranted = true;
            } else {
                // A failed support check drops the kept grant, and screenCaptureGranted is not
                // changed.
                screenCaptureIntent = null;
            }
        }
    }

    /**
     * Hands the kept screen capture grant to the service.
     */
    void startScreenCapture() {
        // Requires screenCaptureIntent to be non-null. Each call sends a fresh clone, so the kept
        // intent can be sent again later.
        OverlayController.sendMediaProjectionData(this, (Intent) screenCaptureIntent.clone(), capturePixelFormat);
    }

    /**
     * Called after a successful purchase: the trial is extended a year and the user is thanked.
     */
    void handlePurchase(Purchase purchase) {
        AnalyticsHelper.getInstance().trackPurchase(purchase.sku, purchase.orderId);

        // The trial is extended before the purchase and effects pages refresh, so they show the
        // new end date and the unlocked effects.
        AppSession.getInstance().extendTrialYear();
        purchaseFragment.updateState();
        effectsFragment.refreshEffects();

        purchasedDialog.show(getSupportFragmentManager());
    }

    public String getScreenName(int position) {
        // Position must be 0 to 4, as for SCREEN_NAMES.
        return SCREEN_NAMES[position];
    }

    public Fullscreen getFullscreen() {
        return fullscreen;
    }

    public FragmentTransactionManager getTransactionManager() {
        return transactionManager;
    }

    // EffectsFragment.OnEffectsListener, as EffectsAdapterListener maps the rows.

    /**
     * The lock icon of a premium effect.
     */
    @Override
    public void onLockedEffectClicked(int effectId) {
        // The same purchase-or-reward dialog opens for every locked effect.
        paidEffectDialog.show(getSupportFragmentManager());
    }

    /**
     * The radio button: the effect is applied here and in the service.
     */
    @Override
    public void onEffectApplied(int effectId) {
        // Stored in the session first, then sent to the service, so the app and the service agree
        // on the chosen effect.
        AppSession.getInstance().setEffect(effectId);
        OverlayController.sendChangeEffect(this, effectId);

        // For example, choosing an effect whose usesScreenshot is true before the grant flow has
        // succeeded opens the screencast dialog. Granting then leads to request 3. Declining keeps
        // the effect chosen, with no grant.
        if (EffectFactory.getEffectInfo(effectId).usesScreenshot && !screenCaptureGranted) {
            screencastDialog.show(getSupportFragmentManager());
        }
    }

    /**
     * The row: the effect's demo is shown over the pages.
     */
    @Override
    public void onEffectDemoRequested(int effectId) {
        // The demo fragment goes into containerView and calls onDemoComplete when it ends.
        transactionManager.add(DemoFragment.newInstance(effectId), true);
    }

    // DemoFragment.OnDemoEffectListener

    @Override
    public void onDemoComplete() {
        // A demo also ends when the activity goes, after the effects page is gone.
        if (effectsFragment.isAdded()) {
            effectsFragment.refreshEffects();
        }
    }

    // AppSettingsFragment.SettingsListener: each setting goes to the service.

    @Override
    public void setHideControlBar(Boolean hideControlBar) {
        ServiceApplication.broadcastHideControlBar(this, hideControlBar);
    }

    @Override
    public void setLockScreen(boolean lockScreen) {
        ServiceApplication.broadcastLockScreenShow(this, lockScreen);
    }

    @Override
    public void onSettingsChanged(AppSettingsFragment.EdgeSettings settings) {
        // The service window is rebuilt first. The effects page then filters for the new edge.
        OverlayController.sendReconfigWindow(this, settings.edge, settings.position, settings.length, settings.thickness);
        effectsFragment.setEdge(settings.edge);
    }

    @Override
    public void setLockEnabled(boolean enabled) {
        if (enabled) {
            // The full saved lists are sent so the service can build its window from the intent
            // alone.
            AppPrefs prefs = AppPrefs.getInstance(this);
            // The service sets its window up from these extras.
            Intent intent = new Intent(this, TouchService.class);
            intent.putExtra("edge", prefs.getEdgeList());
            intent.putExtra("position", prefs.getPositionList());
            intent.putExtra("length", prefs.getLengthList());
            intent.putExtra("thickness", prefs.getThicknessList());
            AppUtils.startServiceCompat(this, intent);
        } else {
            // Disabling is sent as a broadcast to the running service, not as a stopService call.
            ServiceApplication.broadcastStopService(this);
        }
    }

    @Override
    public void setFingerprintWorkaround(boolean isFingerprintPinned) {
        ServiceApplication.broadcastLockMode(this, isFingerprintPinned);
    }

    @Override
    public void setTriggerLength(int triggerLength) {
        OverlayController.sendTriggerLength(this, triggerLength);
    }

    // PurchaseFragment.OnPurchaseListener

    @Override
    public void onPurchaseSelected(int index) {
        // The same yearly SKU is bought whatever index is chosen.
        checkoutPurchase.purchase(SKU_EXTENSION);
    }

    /**
     * The pages, kept alive by the pager.
     */
    static class MainPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> pages;

        MainPagerAdapter(FragmentManager fm, List<Fragment> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }

    /**
     * The touch area marked over the pages; scrolling the pager hides it.
     */
    static class TouchAreaScene {
        private final View area;

        TouchAreaScene(View area) {
            this.area = area;
        }

        void onPagerScrolled() {
            area.setVisibility(View.GONE);
        }
    }
}
