package obbefen.com.textmagicmessenger.util;

import androidx.core.app.NotificationManagerCompat;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.util.notifications.NotificationsManager;

/**
 * The unread badge on the launcher icon. Launchers draw it from the app's message notification,
 * so clearing it removes that notification.
 */
public class UnreadCounterProcessor {

    private static final UnreadCounterProcessor INSTANCE = new UnreadCounterProcessor();

    public static UnreadCounterProcessor get() {
        return INSTANCE;
    }

    public void clearBadgeIcon() {
        NotificationManagerCompat.from(App.getContext()).cancel(NotificationsManager.PUSH_NOTIFICATION_ID);
    }
}
