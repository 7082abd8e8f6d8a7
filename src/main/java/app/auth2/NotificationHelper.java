/*
 * Posts a chat-message notification on a fixed channel with a fixed id, so a new message replaces
 * the one shown before rather than adding another. The class also holds shared audio attributes
 * and a one-slot event flow.
 */
package app.auth2;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContextWrapper;
import android.media.AudioAttributes;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.obbefen.app.core.entity.RemoteChatMessage;

import java.util.Objects;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import obbefen.com.textmagicmessenger.R;

public abstract class NotificationHelper {
    public static final AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
    /**
     * With replay 1, no extra buffer and SUSPEND, a new subscriber receives the last event, and
     * emit waits while a subscriber has not yet taken the previous event.
     */
    public static final MutableSharedFlow notificationEvents = SharedFlowKt.MutableSharedFlow(1, 0, BufferOverflow.SUSPEND);

    public static void showMessageNotification(ContextWrapper context, RemoteChatMessage message, PendingIntent contentIntent) {
        // On Android 8 and later, the channel with this id must already exist, or the system does
        // not show the notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification_channel_id");
        builder.setContentTitle(message.getTitle());
        builder.setContentText(message.getMessage());
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);
        // The sound URI points to a resource in this app's own package.
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/2131951616");
        Objects.requireNonNull(uri);
        // The sound plays with the notification audio attributes (content type speech,
        // usage notification).
        builder.setSound(uri);
        builder.setPriority(5);
        builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        builder.setSmallIcon(R.drawable.ic_notification_small);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setCategory("msg");
        // The pattern is in milliseconds, alternating off and on: wait 0, vibrate 500, pause 500,
        // vibrate 500.
        builder.setVibrate(new long[]{0L, 500L, 500L, 500L});
        // The badge count is set to 1 on every post, not kept as a running total.
        builder.setNumber(1);
        Notification built = builder.build();
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        // Because the id is fixed at 101, each call replaces the earlier notification with that
        // id.
        managerCompat.notify(101, built);
    }
}
