/*
 * Builds and posts the app's notifications: a promotional one for unpurchased users, and a single
 * persistent one whose custom RemoteViews layout carries power-off, settings and share buttons.
 * showNotification and buildNotification pick the control or lockscreen variant from the lock
 * screen mode, and they derive from the lock state whether the power-off action is enabled. On
 * Android O and later each builder first registers its channel, and it does so again on every
 * build. Both persistent variants post under the same notification ID, so each call replaces the
 * previous notification.
 */
package com.dorrano.swipelockplus.touch;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.dorrano.swipelockplus.AppUtils;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.main.MainActivity;
import com.dorrano.swipelockplus.main.PurchaseActivity;
import com.dorrano.swipelockplus.main.RewardActivity;
import com.dorrano.swipelockplus.main.SleepActivity;
import com.dorrano.swipelockplus.main.VideoActivity;

public class NotificationHelper {
    /**
     * Channel IDs; each builder registers its channel under one of these before using it, and
     * deleteNotificationChannel takes one of them.
     */
    private static final String CHANNEL_ID_CONTROL = "CONTROL";
    private static final String CHANNEL_ID_LOCKSCREEN = "LOCKSCREEN";
    static final String CHANNEL_ID_UNPURCHASED = "UNPURCHASED";

    /**
     * Shared by both persistent variants, so posting the lockscreen variant replaces the control
     * one and vice versa.
     */
    private static final int NOTIFICATION_ID_CONTROL = 1;
    static final int NOTIFICATION_ID_UNPURCHASED = 10;

    public static void showUnpurchasedNotification(Context context) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID_UNPURCHASED);
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setContentText(context.getString(R.string.unpurchased_notification_text));

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(context.getString(R.string.unpurchased_notification_bigtext));
        mBuilder.setStyle(bigTextStyle);

        mBuilder.setAutoCancel(true);
        mBuilder.setOngoing(false);
        mBuilder.setSound((Uri)null);
        mBuilder.setCategory(Notification.CATEGORY_PROMO);

        // From O on, importance comes from the channel, so the priority is only set on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createUnpurchasedChannel(context);
        }
        else {
            mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }
        // Context.getColor exists only from M on; older versions use the deprecated Resources
        // lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            mBuilder.setColor(context.getColor(R.color.colorPrimaryDark));
        else //noinspection deprecation
            mBuilder.setColor(context.getResources().getColor(R.color.colorPrimaryDark));

        Intent notifyIntent = new Intent(context, RewardActivity.class);
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request codes 0, 1 and 2 keep the three activity PendingIntents apart; the content one
        // is updated in place, while the two actions replace any earlier one.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(notifyPendingIntent);

        Intent buyIntent = new Intent(context, PurchaseActivity.class);
        buyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent buyPendingIntent = PendingIntent.getActivity(context, 1, buyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.addAction(R.drawable.ic_shopping_cart_black_24dp, context.getString(R.string.unpurchased_notification_buy_action), buyPendingIntent);

        Intent openRewardIntent = new Intent(context, VideoActivity.class);
        openRewardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent openRewardPendingIntent = PendingIntent.getActivity(context, 2, openRewardIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.addAction(R.drawable.ic_ondemand_video_black_24dp, context.getString(R.string.unpurchased_notification_reward_action), openRewardPendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(NOTIFICATION_ID_UNPURCHASED, mBuilder.build());
    }

    public static void hideUnpurchasedNotification(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Cancels by the same ID used when posting, so only the unpurchased notification is
        // removed.
        notificationManager.cancel(NOTIFICATION_ID_UNPURCHASED);
    }

    private static NotificationCompat.Builder buildNotificationBuilder(Context context, int lockScreenMode, boolean isLocked) {
        // Inverted here because the builders take whether the power-off action is enabled;
        // foregroundMode picks the control variant, and any other mode picks the lockscreen one.
        boolean isAlarmEnabled = !isLocked;
        if(lockScreenMode == TouchService.foregroundMode)
            return buildControlBuilder(context, isAlarmEnabled);
        else
            return buildLockscreenBuilder(context, isAlarmEnabled);
    }

    private static void createLockscreenChannel(Context context) {
        // Called on every build; for a channel ID that already exists, the system keeps the user's
        // settings for that channel.
        NotificationChannel mChannel = new NotificationChannel(
                CHANNEL_ID_LOCKSCREEN,
                context.getString(R.string.lockscreen_notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT);
        mChannel.setShowBadge(false);
        // Public visibility lets the notification show in full on the lock screen.
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        mChannel.setSound(null, null);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.createNotificationChannel(mChannel);
    }

    private static void createUnpurchasedChannel(Context context) {
        NotificationChannel mChannel = new NotificationChannel(
                CHANNEL_ID_UNPURCHASED,
                context.getString(R.string.unpurchased_notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT);
        mChannel.setShowBadge(false);
        // No sound, and unlike the other channels no lock screen visibility is set.
        mChannel.setSound(null, null);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.createNotificationChannel(mChannel);
    }

    /**
     * Posts under the control ID; buildNotification returns the same notification without posting
     * it.
     */
    static void showNotification(Context context, int lockScreenMode, boolean isLocked) {
        NotificationCompat.Builder mBuilder = buildNotificationBuilder(context, lockScreenMode, isLocked);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(NOTIFICATION_ID_CONTROL, mBuilder.build());
    }

    private static void createControlChannel(Context context) {
        NotificationChannel mChannel = new NotificationChannel(
                CHANNEL_ID_CONTROL,
                context.getString(R.string.control_notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT);
        mChannel.setShowBadge(false);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        mChannel.setSound(null, null);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.createNotificationChannel(mChannel);
    }

    private static NotificationCompat.Builder buildLockscreenBuilder(Context context, boolean isAlarmEnabled) {
        // Compatible mode is always on here, so when power-off is enabled its button sends a
        // broadcast instead of opening SleepActivity.
        RemoteViews layout = buildRemoteViews(context, isAlarmEnabled, true);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            createLockscreenChannel(context);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context.getApplicationContext(), CHANNEL_ID_LOCKSCREEN);
        mBuilder.setContent(layout);
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setSound((Uri) null);
        mBuilder.setCategory(Notification.CATEGORY_SERVICE);
        // Only used before O; on newer versions the channel's default importance applies.
        mBuilder.setPriority(Notification.PRIORITY_DEFAULT);

        return mBuilder;
    }

    public static void deleteNotificationChannel(Context context, String channelId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationManager.deleteNotificationChannel needs API 26, so callers must check the
        // version first.
        notificationManager.deleteNotificationChannel(channelId);
    }

    static Notification buildNotification(Context context, int lockScreenMode, boolean isLocked) {
        return buildNotificationBuilder(context, lockScreenMode, isLocked).build();
    }

    /**
     * isAlarmEnabled decides whether the power-off button and its spacer appear; isCompatibleMode
     * decides whether that button broadcasts an action with ACTIONS set to 1 or opens
     * SleepActivity. The settings button is always wired, and the share button appears only once
     * AppUtils.hasLongTrialLeft returns false.
     */
    private static RemoteViews buildRemoteViews(Context context, boolean isAlarmEnabled, boolean isCompatibleMode) {
        RemoteViews layout;
        // Nougat and later get the slim layout and older versions the default one; both must
        // contain every view ID set below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            layout = new RemoteViews(context.getPackageName(), R.layout.control_notification_slim);
        else
            layout = new RemoteViews(context.getPackageName(), R.layout.control_notification_default);

        if(isAlarmEnabled) {
            layout.setViewVisibility(R.id.container_power_off_notify, View.VISIBLE);
            layout.setViewVisibility(R.id.space, View.VISIBLE);
            if (isCompatibleMode) {
                Intent menuClick = new Intent("com.dorrano.swipelockplus.NOTIFICATION_BUTTONS_ACTION");
                menuClick.putExtra("ACTIONS", 1);
                // Built on the application context with request code 1 and UPDATE_CURRENT, so
                // repeated builds reuse one broadcast PendingIntent.
                PendingIntent menuPending = PendingIntent.getBroadcast(context.getApplicationContext(), 1, menuClick, PendingIntent.FLAG_UPDATE_CURRENT);
                layout.setOnClickPendingIntent(R.id.button_power_off_notify, menuPending);
            } else {
                Intent showAlarmIntent = new Intent(context, SleepActivity.class);
                showAlarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Request code 2 matches the reward video intent elsewhere in this class, but the
                // target activities differ, so the two PendingIntents stay separate.
                PendingIntent showAlarmPendingIntent = PendingIntent.getActivity(context, 2, showAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                layout.setOnClickPendingIntent(R.id.button_power_off_notify, showAlarmPendingIntent);
            }
        }
        else {
            layout.setViewVisibility(R.id.container_power_off_notify, View.GONE);
            layout.setViewVisibility(R.id.space, View.GONE);
        }

        Intent fixIntent = new Intent(context, MainActivity.class);
        fixIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The action marks this launch; together with request code 3 it keeps this PendingIntent
        // distinct from the others.
        fixIntent.setAction("OPEN SETTINGS");
        PendingIntent fixPendingIntent = PendingIntent.getActivity(context, 3, fixIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        layout.setOnClickPendingIntent(R.id.button_open_settings_notify, fixPendingIntent);

        if(!AppUtils.hasLongTrialLeft()) {
            layout.setViewVisibility(R.id.container_share_notify, View.VISIBLE);
            layout.setViewVisibility(R.id.space2, View.VISIBLE);

            Intent shareIntent = AppUtils.createShareIntent(context);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The share intent is wrapped in a chooser titled with the share label, and the
            // chooser is what the PendingIntent starts.
            PendingIntent sharePendingIntent = PendingIntent.getActivity(context, 4, Intent.createChooser(shareIntent, context.getResources().getText(R.string.notification_action_share)), PendingIntent.FLAG_UPDATE_CURRENT);

            layout.setOnClickPendingIntent(R.id.button_share_notify, sharePendingIntent);
        }
        else {
            layout.setViewVisibility(R.id.container_share_notify, View.GONE);
            layout.setViewVisibility(R.id.space2, View.GONE);
        }
        return layout;
    }

    private static NotificationCompat.Builder buildControlBuilder(Context context, boolean isAlarmEnabled) {
        // Power-off is always shown in the control variant; here isAlarmEnabled instead selects
        // broadcast mode when true and SleepActivity when false.
        RemoteViews layout = buildRemoteViews(context, true, isAlarmEnabled);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            createControlChannel(context);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context.getApplicationContext(), CHANNEL_ID_CONTROL);
        mBuilder.setContent(layout);
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setSound((Uri) null);
        mBuilder.setCategory(Notification.CATEGORY_SERVICE);
        // Minimum priority keeps this variant as unobtrusive as possible on versions before O.
        mBuilder.setPriority(Notification.PRIORITY_MIN);

        return mBuilder;
    }
}
