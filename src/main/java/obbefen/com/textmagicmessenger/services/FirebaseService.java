package obbefen.com.textmagicmessenger.services;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.util.notifications.NotificationsManager;

/**
 * The older version's push service: it keeps the device token and the lines of the message
 * notification shown so far.
 */
public class FirebaseService extends FirebaseMessagingService {

    private static final List<String> notificationsStack = new ArrayList<>();

    /**
     * Forgets the messages of the notification shown, so the next one starts anew.
     */
    public static synchronized void clearNotificationsStack() {
        notificationsStack.clear();
    }

    @Override
    public void onNewToken(@NonNull String token) {
        NotificationsManager.saveFireBaseToken(token);
    }
}
