/*
 * Contract for turning message text into a ready Notification: one variant carries a tap intent
 * and an unread count, the other a custom small icon.
 */
package obbefen.com.textmagicmessenger.util.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public interface INotificationProcessor {
    Notification buildMessageNotification(Context context, String title, String message, PendingIntent pendingIntent, Integer count);

    Notification buildSimpleNotification(Context context, String title, String message, int smallIconResId);
}
