/*
 * Turns a title, text, icon and optional tap intent into a system notification routed through a
 * named channel, chosen from a fixed list that the subclass supplies. On Android O and later it
 * looks up the system channel and registers it from its NotificationChannelInfo when absent. It
 * refuses to build when that channel's importance is none. Older versions skip channels and use
 * the compat builder instead. Both paths fill the same basic fields, set the content intent and
 * then pass the builder to the subclass's onUpdateBuilder for styling before building. The system
 * NotificationManager is fetched once and cached in a static field shared by every instance.
 */
package obbefen.com.textmagicmessenger.util.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public abstract class BaseNotificationManager {

    /**
     * Content of one notification. The three-argument constructor leaves pendingIntent null, and
     * both build paths still pass it to setContentIntent, so such a notification has no tap
     * action.
     */
    public static final class NotificationInfo {

        public final String title;
        public final String description;
        public final int resIconId;
        public final PendingIntent pendingIntent;

        public NotificationInfo(String title, String description, int resIconId) {
            this.title = title;
            this.description = description;
            this.resIconId = resIconId;
            this.pendingIntent = null;
        }

        public NotificationInfo(String title, String description, int resIconId, PendingIntent pendingIntent) {
            this.title = title;
            this.description = description;
            this.resIconId = resIconId;
            this.pendingIntent = pendingIntent;
        }

    }

    /**
     * Describes one channel a subclass may use. channelId is the key matched by
     * getNotificationChannelInfo, notificationId is the id every notification on that channel is
     * posted under, and defaultImportance is read only when the system channel is first created.
     */
    public static final class NotificationChannelInfo {

        public final String channelId;
        public final int notificationId;
        public final String channelName;
        public int defaultImportance;

        public NotificationChannelInfo(String channelId, int notificationId, String channelName) {
            this.channelId = channelId;
            this.notificationId = notificationId;
            this.channelName = channelName;
            // Below N the field keeps the int default 0. Channels are only created on O and later,
            // where this branch always runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setDefaultImportance(NotificationManager.IMPORTANCE_DEFAULT);
            }
        }

        public void setDefaultImportance(int defaultImportance) {
            this.defaultImportance = defaultImportance;
        }
    }

    /**
     * Cached from the first Context passed to getNotificationManager and shared by all subclasses
     * and instances. Once it is set, later contexts are not consulted.
     */
    private static NotificationManager notificationManager = null;

    private final NotificationChannelInfo[] channels;

    /**
     * initPossibleChannels is called from here, before a subclass's own fields are assigned, so
     * implementations must build their list without touching instance fields.
     */
    public BaseNotificationManager() {
        channels = initPossibleChannels();
    }

    /**
     * Subclass hook that styles the builder after the base fields and content intent are set. The
     * compat overload runs below O and the platform overload runs on O and later.
     */
    public abstract void onUpdateBuilder(Context context, NotificationCompat.Builder builder);

    public abstract void onUpdateBuilder(Context context, Notification.Builder builder);

    private Notification.Builder onCreateNotification(Context context, NotificationInfo notificationInfo, NotificationChannel channel) {
        return new Notification.Builder(context, channel.getId())
                .setContentTitle(notificationInfo.title)
                .setContentText(notificationInfo.description)
                .setSmallIcon(notificationInfo.resIconId);
    }

    private NotificationCompat.Builder onCreateCompatNotification(Context context, NotificationInfo notificationInfo, String channelId) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(notificationInfo.resIconId);
        builder.setContentTitle(notificationInfo.title);
        builder.setContentText(notificationInfo.description);
        return builder;
    }

    /**
     * Returns null when no NotificationManager is available, when channelId is not in the
     * subclass's list, or, on O and later, when the system channel's importance is
     * IMPORTANCE_NONE.
     */
    public Notification buildNotification(Context context, NotificationInfo notificationInfo, String channelId) {
        if (getNotificationManager(context) == null) return null;
        if (getNotificationChannelInfo(channelId) == null) return null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This lookup also creates the system channel on first use, so building alone is
            // enough to register it.
            NotificationChannel channel = getEnabledChannel(context, channelId);
            if (channel == null) return null;

            Notification.Builder builder = onCreateNotification(context, notificationInfo, channel);
            builder.setContentIntent(notificationInfo.pendingIntent);
            onUpdateBuilder(context, builder);
            return builder.build();

        } else {
            NotificationCompat.Builder builder = onCreateCompatNotification(context, notificationInfo, channelId);
            builder.setContentIntent(notificationInfo.pendingIntent);
            onUpdateBuilder(context, builder);
            return builder.build();
        }
    }

    /**
     * Runs the same build steps as buildNotification and then posts the result. Every failure case
     * returns without posting or reporting anything.
     */
    public void showNotification(Context context, NotificationInfo notificationInfo, String channelId) {
        NotificationManager notificationManager = getNotificationManager(context);
        if (notificationManager == null) return;
        NotificationChannelInfo channelInfo = getNotificationChannelInfo(channelId);
        if (channelInfo == null) return;

        int notifyId;
        Notification notification;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = getEnabledChannel(context, channelId);
            if (channel == null) return;

            Notification.Builder builder = onCreateNotification(context, notificationInfo, channel);
            builder.setContentIntent(notificationInfo.pendingIntent);
            onUpdateBuilder(context, builder);

            // The id comes from the channel entry, so a new notification on the same channel
            // replaces the one already shown under that id instead of adding another.
            notifyId = channelInfo.notificationId;
            notification = builder.build();

        } else {
            NotificationCompat.Builder builder = onCreateCompatNotification(context, notificationInfo, channelId);
            builder.setContentIntent(notificationInfo.pendingIntent);
            onUpdateBuilder(context, builder);

            notifyId = channelInfo.notificationId;
            notification = builder.build();
        }
        notificationManager.notify(notifyId, notification);
    }

    private final NotificationChannel getEnabledChannel(Context context, String channelId) {
        NotificationChannel channel = verifyNotificationChannel(context, channelId);
        if (isEnabledChannelInSystem(channel)) return channel;
        return null;
    }

    /**
     * Fetches the system service lazily. A null result is not cached, so the next call tries
     * again.
     */
    public static NotificationManager getNotificationManager(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * A missing channel counts as disabled, and any importance other than IMPORTANCE_NONE counts
     * as enabled.
     */
    private final boolean isEnabledChannelInSystem(NotificationChannel channel) {
        return channel != null && (channel.getImportance() != NotificationManager.IMPORTANCE_NONE);
    }

    private final boolean isEnabledChannelInSystem(Context context, String channelId) {
        return isEnabledChannelInSystem(verifyNotificationChannel(context, channelId));
    }

    // Returns the system channel for the id, creating it when it does not exist yet
    private NotificationChannel verifyNotificationChannel(Context context, String channelId) {
        NotificationManager notificationManager = getNotificationManager(context);
        if (notificationManager == null) return null;
        NotificationChannelInfo channelInfo = getNotificationChannelInfo(channelId);
        if (channelInfo == null) return null;

        // An existing system channel is returned unchanged. A different name or defaultImportance
        // in channelInfo therefore only takes effect for a channel that has never been registered.
        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
        if (channel == null) {
            channel = onCreateChannelForSystem(channelInfo);
            notificationManager.createNotificationChannel(channel);
        }
        return channel;
    }

    /**
     * Registers the channel ahead of time on O and later. On older versions it does nothing.
     */
    public void checkNotificationChannel(Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            verifyNotificationChannel(context, channelId);
        }
    }

    public abstract NotificationChannelInfo[] initPossibleChannels();

    public NotificationChannelInfo[] getChannels() {
        return channels;
    }

    public final NotificationChannel getNotificationChannel(Context context, String channelId) {
        return verifyNotificationChannel(context, channelId);
    }

    /**
     * Scans the list from initPossibleChannels in order and returns the first entry with an equal
     * id. A null or unknown id gives null.
     */
    public final NotificationChannelInfo getNotificationChannelInfo(String channelId) {
        NotificationChannelInfo[] channels = getChannels();
        for (int i = 0, size = channels.length; i < size; i++) {
            if (channels[i].channelId.equals(channelId)) {
                return channels[i];
            }
        }
        return null;
    }

    public final boolean isEnabledChannel(Context context, String channelId) {
        // Below O there are no channels, so every id counts as enabled, even one that is not in
        // the list.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || isEnabledChannelInSystem(verifyNotificationChannel(context, channelId));
    }

    /**
     * Overridable factory for the system channel. The default copies the id, name and
     * defaultImportance.
     */
    public NotificationChannel onCreateChannelForSystem(NotificationChannelInfo channelInfo) {
        return new NotificationChannel(channelInfo.channelId, channelInfo.channelName, channelInfo.defaultImportance);
    }

}
