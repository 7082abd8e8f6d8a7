/*
 * Builds message and alert notifications with the compat builder, reading the user's vibration,
 * LED, sound and lock-screen choices from a NotificationsManager. It also acts as a
 * BaseNotificationManager with two channels. buildMessageNotification builds first and then writes
 * sound, lights, visibility, priority and flags directly onto the Notification object, so those
 * fields override whatever the builder set. The onUpdateBuilder overrides give notifications made
 * through the base class's channel path the same color, large icon, category and auto-cancel as
 * the ones built here.
 */
package obbefen.com.textmagicmessenger.util.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import androidx.core.content.ContextCompat;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.Constants;
import obbefen.com.textmagicmessenger.util.DebugLogger;

final class LegacyNotificationProcessor extends BaseNotificationManager implements INotificationProcessor {

    /**
     * Milliseconds the LED stays on, and then off, in each blink cycle.
     */
    public static final int PUSH_NOTIFICATION_LED_BLINK_DELAY = 1000;
    private final NotificationsManager notificationsManager;

    /**
     * Both builders tie the notification to the "push_ch" channel id and set auto-cancel so a tap
     * dismisses it. They also decode the launcher bitmap for the large icon on every call.
     */
    private static NotificationCompat.Builder getAlertBuilder(Context context, String title, String message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "push_ch");
        builder.setSmallIcon(R.drawable.ic_notification_small);
        builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setAutoCancel(true);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        builder.setCategory("msg");
        return builder;
    }

    private static NotificationCompat.Builder getBuilder(Context context, String title, String message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "push_ch");
        builder.setSmallIcon(R.drawable.ic_notification_small);
        builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setAutoCancel(true);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        builder.setCategory("msg");
        return builder;
    }

    /**
     * A null intent is skipped, leaving the notification without a tap action.
     */
    private static NotificationCompat.Builder getBuilder(Context context, String title, String message, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = getBuilder(context, title, message);
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        return builder;
    }

    public LegacyNotificationProcessor(NotificationsManager notificationsManager) {
        this.notificationsManager = notificationsManager;
    }

    @Override
    public Notification buildSimpleNotification(Context context, String title, String message, int smallIconResId) {
        // The caller's resource replaces the builder's default small icon.
        NotificationCompat.Builder builder = getAlertBuilder(context, title, message);
        builder.setSmallIcon(smallIconResId);
        return builder.build();
    }

    @Override
    public void onUpdateBuilder(Context context, NotificationCompat.Builder builder) {
        // Called by the base class after it has set its own fields. The large-icon bitmap is
        // decoded again on each call.
        builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        builder.setAutoCancel(true);
        builder.setCategory("msg");
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
    }

    @Override
    public void onUpdateBuilder(Context context, Notification.Builder builder) {
        builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        builder.setAutoCancel(true);
        builder.setCategory("msg");
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
    }

    @Override
    public Notification buildMessageNotification(Context context, String title, String message, PendingIntent pendingIntent, Integer count) {
        NotificationCompat.Builder builder = getBuilder(context, title, message, pendingIntent);

        DebugLogger.i("LegacyNotificationProcessor", "notification: count from server:" + count + ", title:" + title + ", message:" + message);
        // Null and -1 both mean no count, and the badge number is only set below N. For example, a
        // count of 5 is shown as 5 on API 23 but ignored on API 24.
        if (count != null && count != -1) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                builder.setNumber(count);
            }
        }
        if (notificationsManager.isVibrationEnabled()) {
            // Pattern in milliseconds: wait 0, vibrate 500, pause 500, vibrate 500.
            builder.setVibrate(new long[]{0, 500, 500, 500});
        }
        Notification notification = builder.build();
        // This value replaces notification.flags entirely at the end, so it must carry
        // FLAG_AUTO_CANCEL itself. With the LED enabled it becomes FLAG_AUTO_CANCEL |
        // FLAG_SHOW_LIGHTS.
        int notificationFlags = Notification.FLAG_AUTO_CANCEL;
        if (notificationsManager.isPhoneLEDIndicatorEnabled()) {
            notification.ledARGB = notificationsManager.getPhoneLEDIndicator();
            notification.ledOnMS = PUSH_NOTIFICATION_LED_BLINK_DELAY;
            notification.ledOffMS = PUSH_NOTIFICATION_LED_BLINK_DELAY;
            notificationFlags |= Notification.FLAG_SHOW_LIGHTS;
        }
        if (notificationsManager.isSoundEnabled()) {
            Uri ringtone = notificationsManager.getNotificationSoundUri();
            // A null stored sound falls back to the app's default notification sound constant.
            notification.sound = ringtone != null
                    ? ringtone
                    : Uri.parse(Constants.APP_DEFAULT_NOTIFICATION_SOUND);
        }

        // Lock screen on with preview gives public, lock screen on without preview gives private
        // (content hidden), and lock screen off gives secret (nothing shown on the lock screen).
        notification.visibility = notificationsManager.isShowOnLockScreen()
                ? (notificationsManager.isShowMessagePreview() ? Notification.VISIBILITY_PUBLIC : Notification.VISIBILITY_PRIVATE)
                : Notification.VISIBILITY_SECRET;
        notification.priority = Notification.PRIORITY_MAX;
        notification.flags = notificationFlags;
        return notification;
    }

    @Override
    public NotificationChannelInfo[] initPossibleChannels() {
        // Runs from the base constructor before notificationsManager is assigned, so it must use
        // only literals. Each channel gets its own notification id, so a push and an alert can be
        // shown at the same time.
        return new NotificationChannelInfo[]{
                new NotificationChannelInfo("alert_ch",
                        10011, "Channel for alert notifications"),
                new NotificationChannelInfo("push_ch",
                        10010, "Channel for push notifications and messages")
        };
    }

}
