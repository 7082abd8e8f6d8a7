package app.auth2;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContextWrapper;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.BaseBundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.obbefen.app.core.entity.RemoteChatMessage;

import java.util.Objects;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import obbefen.com.textmagicmessenger.R;

public abstract class NotificationHelper {
    public static final AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(5).setContentType(1).build();
    /**
     * Replay 1 lets a new collector receive the latest event. Mask 6 leaves the extra buffer
     * capacity and overflow policy at their defaults.
     */
    public static final MutableSharedFlow notificationEvents = SharedFlowKt.MutableSharedFlow$default(1, 0, null, 6, null);

    public static void showMessageNotification(ContextWrapper context, RemoteChatMessage message, PendingIntent contentIntent) {
        // On Android 8 and later a notification is shown only if this channel id has been created.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification_channel_id");
        builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(message.getTitle());
        builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(message.getMessage());
        builder.mContentIntent = contentIntent;
        builder.setAutoCancel(true);
        // The sound comes from a raw resource in this package, addressed by its numeric id.
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/2131951616");
        Objects.requireNonNull(uri);
        Notification notification = builder.mNotification;
        notification.sound = uri;
        // -1 tells the platform to use the audio attributes below instead of a stream type:
        // content type 4 (sonification), usage 5 (notification).
        notification.audioStreamType = -1;
        notification.audioAttributes = NotificationCompat.Builder.Api21Impl.build(NotificationCompat.Builder.Api21Impl.setUsage(
                NotificationCompat.Builder.Api21Impl.setContentType(NotificationCompat.Builder.Api21Impl.createBuilder(), 4), 5));
        builder.mPriority = 5;
        builder.mColor = ContextCompat.Api23Impl.getColor(context, R.color.colorPrimary);
        notification.icon = R.drawable.ic_notification_small;
        builder.mVisibility = 1;
        builder.mCategory = "msg";
        // Timings in ms: wait 0, vibrate 500, pause 500, vibrate 500.
        notification.vibrate = new long[]{0L, 500L, 500L, 500L};
        builder.mNumber = 1;
        Notification built = builder.build();
        NotificationManagerCompat managerCompat = new NotificationManagerCompat(context);
        BaseBundle extras = built.extras;
        // The fixed id 101 means each new message replaces the previous notification instead of
        // stacking.
        if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
            managerCompat.pushSideChannelQueue(new NotificationManagerCompat.NotifyTask(context.getPackageName(), built));
            managerCompat.mNotificationManager.cancel(null, 101);
        } else {
            managerCompat.mNotificationManager.notify(null, 101, built);
        }
    }
}
