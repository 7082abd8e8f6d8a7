/*
 * Builds notifications for Android 8.0 and later on two channels, one for alerts and one for
 * incoming messages, and sets up how those channels are created. The constructor makes sure both
 * channels exist through the base class. Message notifications take their vibration and
 * lock-screen choices from the NotificationsManager passed in. Channel sound, lights and
 * importance come from the default settings, not the user's saved ones.
 */
package obbefen.com.textmagicmessenger.util.notifications;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import androidx.core.content.ContextCompat;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.Constants;
import obbefen.com.textmagicmessenger.models.IncomingMessagesAlertsSettings;

@TargetApi(Build.VERSION_CODES.O)
final class OreoNotificationProcessor extends BaseNotificationManager
        implements INotificationProcessor {

    /**
     * Also used by NotificationsManager.openIncomingNotificationMessageSettings to open the
     * matching system settings page.
     */
    public static final String ALERT_CHANNEL_ID = "alert_ch";
    public static final String PUSH_NOTIFICATION_CHANNEL_ID = "push_ch";

    private final NotificationsManager notificationsManager;

    public OreoNotificationProcessor(Context context, NotificationsManager notificationsManager) {
        super();
        this.notificationsManager = notificationsManager;
        checkNotificationChannel(context, PUSH_NOTIFICATION_CHANNEL_ID);
        checkNotificationChannel(context, ALERT_CHANNEL_ID);
    }

    /**
     * Alert notifications go through the base class's buildNotification on the alert channel.
     */
    @Override
    public Notification buildSimpleNotification(Context context, String title, String message, int smallIcon) {
        final NotificationInfo notificationInfo = new NotificationInfo(title, message, smallIcon);
        return buildNotification(context, notificationInfo, ALERT_CHANNEL_ID);
    }

    /**
     * Sets the tap action only when a pending intent is given.
     */
    private static NotificationCompat.Builder getMessageBuilder(Context context, String title, String messageText, PendingIntent pendingIntent) {
        NotificationCompat.Builder mBuilder = getMessageBuilder(context, title, messageText);
        if (pendingIntent != null) {
            mBuilder.setContentIntent(pendingIntent);
        }

        return mBuilder;
    }

    /**
     * Every message notification goes to the push channel with the app's small icon, primary
     * color, the launcher image as large icon and the message category, and it is auto-cancelled.
     */
    private static NotificationCompat.Builder getMessageBuilder(Context context, String title, String messageText) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, PUSH_NOTIFICATION_CHANNEL_ID);
        mBuilder.setSmallIcon(R.drawable.ic_notification_small);

        mBuilder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));

        mBuilder.setContentTitle(title);
        mBuilder.setContentText(messageText);
        mBuilder.setAutoCancel(true);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        mBuilder.setCategory(Notification.CATEGORY_MESSAGE);
        return mBuilder;
    }

    @Override
    public void onUpdateBuilder(Context context, NotificationCompat.Builder builder) {
        builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        builder.setAutoCancel(true);
        builder.setCategory(Notification.CATEGORY_MESSAGE);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
    }

    /**
     * Re-checks the push channel first and returns null when the user has turned it off, which
     * makes NotificationsManager skip posting. The vibration pattern means no delay, vibrate 500
     * ms, pause 500 ms, vibrate 500 ms.
     */
    @Override
    public Notification buildMessageNotification(Context context, String title, String messageText, PendingIntent pendingIntent, Integer count) {
        checkNotificationChannel(context, PUSH_NOTIFICATION_CHANNEL_ID);
        if (isEnabledChannel(context, PUSH_NOTIFICATION_CHANNEL_ID)) {
            NotificationCompat.Builder mBuilder = getMessageBuilder(context, title, messageText, pendingIntent);

            // Null and -1 both mean no count, so no badge number is set.
            if (count != null && count != -1) {
                mBuilder.setNumber(count);
            }
            if (notificationsManager.isVibrationEnabled()) {
                mBuilder.setVibrate(new long[] {0, 500, 500, 500});
            }

            Notification notification = mBuilder.build();
            // Assigning flags replaces every flag the builder set, leaving only auto-cancel.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // Stays -1, the value of Notification.VISIBILITY_SECRET, when lock-screen display is
            // off. Otherwise PUBLIC shows the full content and PRIVATE hides it, depending on the
            // preview setting.
            int visibility = -1;
            if (notificationsManager.isShowOnLockScreen()) {
                visibility = notificationsManager.isShowMessagePreview() ?
                        Notification.VISIBILITY_PUBLIC : Notification.VISIBILITY_PRIVATE;
            }
            notification.visibility = visibility;
            return notification;
        }

        return null;
    }

    /**
     * Pairs each channel ID with the notification ID posted on it and a description.
     */
    @Override
    public NotificationChannelInfo[] initPossibleChannels() {
        return new NotificationChannelInfo[] {
                new NotificationChannelInfo(
                        ALERT_CHANNEL_ID,
                        NotificationsManager.ALERT_NOTIFICATION_ID, "Channel for alert notifications"),
                new NotificationChannelInfo(
                        PUSH_NOTIFICATION_CHANNEL_ID,
                        NotificationsManager.PUSH_NOTIFICATION_ID,
                        "Channel for push notifications and messages")
        };
    }

    /**
     * Starts from the base class's channel and applies the default settings. Sound uses the
     * default URI, or the app's built-in sound when none is set, with notification audio
     * attributes, or no sound when sound is off. Lights and color come from the default LED
     * settings. Importance is high on Android 9+ and max below that. Android lets only the user
     * change a channel's sound and importance once the channel exists.
     */
    @Override
    @SuppressLint("WrongConstant")
    public NotificationChannel onCreateChannelForSystem(NotificationChannelInfo channel) {
        final NotificationChannel notificationChannel = super.onCreateChannelForSystem(channel);

        IncomingMessagesAlertsSettings settings = IncomingMessagesAlertsSettings.getDefaultIncomingMessagesAlertsSettings();
        if (settings.isSoundEnabled()) {
            Uri soundUri = settings.getNotificationSoundURI();

            if (soundUri == null) {
                soundUri = Uri.parse(Constants.APP_DEFAULT_NOTIFICATION_SOUND);
            }

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            notificationChannel.setSound(soundUri, audioAttributes);
        } else {
            notificationChannel.setSound(null, null);
        }

        notificationChannel.enableLights(settings.isPhoneLEDIndicatorEnabled());
        notificationChannel.setLightColor(settings.getPhoneLEDIndicator());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        } else {
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_MAX);
        }

        return notificationChannel;
    }

    /**
     * Platform-builder counterpart of the NotificationCompat overload, applying the same color,
     * auto-cancel, category and large icon.
     */
    @Override
    public void onUpdateBuilder(Context context, Notification.Builder builder) {
        builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        builder.setAutoCancel(true);
        builder.setCategory(Notification.CATEGORY_MESSAGE);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_launcher));
    }
}
