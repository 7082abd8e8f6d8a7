package notifications;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/** Opens the mute dialog; its choice comes back as a fragment result under requestKey. */
public final class NotificationHelper {
    private NotificationHelper() {
    }

    public static void show(FragmentActivity activity, String requestKey) {
        NotifyChatDialog dialog = new NotifyChatDialog();
        Bundle arguments = new Bundle();
        arguments.putString("request_key", requestKey);
        dialog.setArguments(arguments);
        dialog.show(activity.getSupportFragmentManager(), "NotifyChatDialog");
    }
}
