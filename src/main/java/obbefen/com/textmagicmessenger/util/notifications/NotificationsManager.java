/*
 * Keeps one shared instance that holds the user's incoming-message alert settings, posts message
 * and alert notifications through a processor picked by Android version, and keeps the server's
 * push registration of this device in step with the local on/off setting. Settings are loaded from
 * the database for the current session when the instance is created, and setters write them back.
 * checkNotificationState compares the local state with the last known server state and, when they
 * differ, sends an add or delete request whose callbacks record the result and re-run the check.
 * When the stored Firebase token is missing, a new one is requested, and refreshToken restarts the
 * sync.
 */
package obbefen.com.textmagicmessenger.util.notifications;

import android.R;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.firebase.FirebaseApp;

import com.google.firebase.messaging.FirebaseMessaging;
import com.obbefen.sdk.RestClient;

import com.google.android.gms.common.GoogleApiAvailability;

import com.google.android.gms.tasks.Task;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.helper.IncomingMessageSettingsDbHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.ApiCallManager;
import obbefen.com.textmagicmessenger.interfaces.State;
import obbefen.com.textmagicmessenger.models.IncomingMessagesAlertsSettings;
import obbefen.com.textmagicmessenger.net.api.CommonApi;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.services.FirebaseService;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DebugLogger;
import obbefen.com.textmagicmessenger.util.UnreadCounterProcessor;

/**
 * Implements ApiCallManager by returning this instance's hashCode from both getParentId and
 * getBundleId, and checkNotificationState passes those values with each device request.
 */
public class NotificationsManager implements ApiCallManager {

    /**
     * Fixed IDs, so posting again under the same ID replaces the earlier notification: there is
     * one message notification and one alert notification at a time, and
     * cancelMessagesNotification removes only the message one.
     */
    public static final int PUSH_NOTIFICATION_ID = 10010;
    public static final int ALERT_NOTIFICATION_ID = 10011;

    private static final String TAG = "NotificationsManager";

    /**
     * Used both as the shared-preferences file name and as the key of the stored Firebase token
     * inside that file.
     */
    private static final String PREF_FILE = "notification_token";

    private final INotificationProcessor notificationProcessor;
    /**
     * Volatile, so the unlocked read in get() sees a fully built instance;
     * resetNotificationSession sets it back to null.
     */
    private volatile static NotificationsManager instanceNotificationsManager;
    private NotificationManager notificationManager;
    private volatile IncomingMessagesAlertsSettings alertsSettings;
    /**
     * Derived from alertsSettings in the constructor and in each checkNotificationState call, so
     * it is only ever ENABLED or DISABLED, never UNDEFINED.
     */
    private volatile State localNotificationsState;
    /**
     * Last state the server is known to hold; UNDEFINED means unknown or failed, which never
     * equals the local state and so makes the next check send a request.
     */
    private volatile State serverNotificationsState = State.UNDEFINED;
    /**
     * True while a device add or delete request is in flight, so checkNotificationState does not
     * start a second one; it is set before the request and again by onStarted, and cleared by
     * applyFinishUpdateServerState.
     */
    private volatile boolean isNotificationStateUpdating = false;

    /**
     * Handler for registering the device: a true result records ENABLED and re-runs the check, so
     * a setting toggled while the request was running still gets synced; a false result or an
     * error records UNDEFINED.
     */
    private TypicalServerCallback<Boolean> addDeviceCallBack =
            new TypicalServerCallback<Boolean>() {

                @Override
                public void onError(AbstractBgTask task, String message, int code) {
                    applyFinishUpdateServerState(State.UNDEFINED);
                    DebugLogger.e(TAG, "addDeviceCallBack:" + message);
                }

                @Override
                public void onStarted(AbstractBgTask task) {
                    isNotificationStateUpdating = true;
                }

                @Override
                public void onSuccess(AbstractBgTask task, Boolean result) {
                    if (result) {
                        applyFinishUpdateServerState(State.ENABLED);
                        checkNotificationState(true);
                    } else {
                        applyFinishUpdateServerState(State.UNDEFINED);
                    }
                }
            };

    /**
     * Handler for unregistering the device: a true result records DISABLED and re-runs the check
     * with the missing-token toast suppressed; a false result or an error records UNDEFINED.
     */
    private TypicalServerCallback<Boolean> deleteDeviceCallBack =
            new TypicalServerCallback<Boolean>() {

                @Override
                public void onError(AbstractBgTask task, String message, int code) {
                    applyFinishUpdateServerState(State.UNDEFINED);
                    DebugLogger.e(TAG, "deleteDeviceCallBack:" + message);
                }

                @Override
                public void onStarted(AbstractBgTask task) {
                    isNotificationStateUpdating = true;
                }

                @Override
                public void onSuccess(AbstractBgTask task, Boolean result) {
                    if (result) {
                        applyFinishUpdateServerState(State.DISABLED);
                        checkNotificationState(false);
                    } else {
                        applyFinishUpdateServerState(State.UNDEFINED);
                    }
                }
            };

    /**
     * Goes through get(), so calling it creates the instance and loads settings if none exists
     * yet.
     */
    public static void cancelMessagesNotification() {
        NotificationManager notificationManager = NotificationsManager.get()
                                                                      .getNotificationManager(App.getContext());
        if (notificationManager == null) {
            return;
        }
        notificationManager.cancel(PUSH_NOTIFICATION_ID);
    }

    /**
     * Quiet check that shows no dialog; 0 is ConnectionResult.SUCCESS, and a thrown error counts
     * as unavailable.
     */
    public static boolean checkPlayServices() {
        return isGooglePlayServicesAvailable() == 0;
    }

    /**
     * Starts from the non-zero status 1, so an exception before the check completes yields false.
     * For a non-zero status it shows Google's error dialog, made non-cancelable, when the error is
     * user-resolvable and isShowDialog is set, and it logs every non-zero status to Crashlytics.
     */
    public static boolean checkPlayServices(boolean isShowDialog, Activity activity) {
        int playServicesStatus = 1;
        try {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            playServicesStatus = googleApiAvailability.isGooglePlayServicesAvailable(activity, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
            if (playServicesStatus != 0) {
                if (googleApiAvailability.isUserResolvableError(playServicesStatus) && isShowDialog) {
                    final Dialog errDialog = googleApiAvailability.getErrorDialog(
                            activity,
                            playServicesStatus,
                            2404,
                            null);
                    errDialog.setCancelable(false);
                    if (!errDialog.isShowing()) {
                        errDialog.show();
                    }
                }
                App.logToCrashlytics(new Exception(
                        "Google Api NOT Available" + ": " + playServicesStatus));
            }
        } catch (Throwable e) {
            App.logToCrashlytics(e);
            DebugLogger.e(TAG, "checkPlayServices", e);
        }
        return playServicesStatus == 0;
    }

    public static void clearNotificationAnBadge() {
        UnreadCounterProcessor.get().clearBadgeIcon();
        cancelMessagesNotification();
    }

    /**
     * Replaces a leading number in the title when the unread count is larger. For example, "3 new
     * messages" with count 5 becomes "5 new messages", while count 2 leaves it unchanged. A null
     * or -1 count, a one-word title, or a first word that is not an integer (the parse throws and
     * the exception is caught) returns the title unchanged.
     */
    public static String fixMessageTitleByCount(String title, Integer count) {
        if (count != null && count != -1) {
            try {
                String[] words = title.split(" ");
                if (words.length > 1) {
                    Integer countNumber = Integer.valueOf(words[0].trim());
                    if (countNumber != null) {
                        if (count > countNumber) {
                            StringBuilder fix = new StringBuilder();
                            fix.append(count).append(" ");
                            for (int i = 1; i < words.length; i++) {
                                fix.append(words[i]).append(" ");
                            }
                            String fixedTitle = fix.toString().trim();
                            DebugLogger.i(TAG, "Fixed title to: " + fixedTitle + ", from title: " + title);
                            title = fixedTitle;
                        }
                    }
                }
            } catch (Exception e) {
                Log.i(TAG, "Failed try fix");
            }

        }
        return title;
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second read
     * inside it stops two threads from both constructing one. The lock is the class monitor, the
     * same one resetNotificationSession holds.
     */
    public static NotificationsManager get() {
        NotificationsManager localInstance = instanceNotificationsManager;
        if (localInstance == null) {
            synchronized (NotificationsManager.class) {
                localInstance = instanceNotificationsManager;
                if (localInstance == null) {
                    instanceNotificationsManager = localInstance = new NotificationsManager();
                }
            }
        }
        return localInstance;
    }

    /**
     * Initialization failures are only logged, so callers carry on even when Firebase cannot be
     * set up.
     */
    public static void initFireBase(Context context) {
        try {
            FirebaseApp.initializeApp(context);
        } catch (Throwable e) {
            Log.e(TAG, "initFireBase", e);
        }
    }

    /**
     * Returns 1, a non-success status, when the availability check throws.
     */
    private static int isGooglePlayServicesAvailable() {
        try {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            return googleApiAvailability.isGooglePlayServicesAvailable(App.getContext());
        } catch (Throwable e) {
            DebugLogger.e(TAG, "isGooglePlayServicesAvailable", e);
        }
        return 1;
    }

    /**
     * Serves as the completion listener for the token request in checkNotificationState; a failed
     * task is logged and dropped, and a successful one goes to refreshToken on the singleton.
     */
    public static void onFirebaseTokenResult(Task<String> task) {
        handleFirebaseTokenResult(task);
    }

    private static void handleFirebaseTokenResult(Task<String> task) {
        if (!task.isSuccessful()) {
            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
            return;
        }

        // Get new FCM registration token
        String token = task.getResult();

        NotificationsManager.get()
                            .refreshToken(token);
    }

    /**
     * Posts the message notification only when the user has incoming-message notifications enabled
     * and the processor returns a notification. The Oreo processor returns none when the push
     * channel is turned off. The title is first adjusted to the unread count.
     */
    public static void processPushNotificationByUserSettings(
            String title,
            String messageText,
            PendingIntent pendingIntent,
            Integer unreadCount
    ) {

        final NotificationsManager notificationsManager = NotificationsManager.get();
        final Context context = App.getContext();

        if (!notificationsManager.isIncomingMessagesNotificationsEnabled()) {
            return;
        }

        final Notification notification = notificationsManager.notificationProcessor.buildMessageNotification(
                context,
                fixMessageTitleByCount(title, unreadCount),
                messageText,
                pendingIntent,
                unreadCount
        );

        if (notification == null) {
            return;
        }

        // Try to hide the small icon shown next to the large one on older versions

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            // Looks up the framework's "right_icon" view ID by name and hides that view in the
            // notification's content view. A zero ID means it was not found, and any failure, such
            // as a null content view, is only logged.
            try {
                int smallIconId = context.getResources()
                                         .getIdentifier(
                                                 "right_icon",
                                                 "id",
                                                 R.class.getPackage()
                                                        .getName());
                if (smallIconId != 0) {
                    notification.contentView.setViewVisibility(smallIconId, View.INVISIBLE);
                }
            } catch (Exception ee) {
                DebugLogger.i(TAG, "Cant hide small icon near big one!");
            }
        }

        final NotificationManager notificationManager1 = notificationsManager.getNotificationManager(
                context);
        if (notificationManager1 == null) {
            return;
        }

        // If posting throws a RuntimeException, it retries once without the large icon; a second
        // failure is swallowed and nothing is shown.
        try {
            notificationManager1.notify(PUSH_NOTIFICATION_ID, notification);
        } catch (RuntimeException e) {
            try {
                notification.largeIcon = null;
                notificationManager1.notify(PUSH_NOTIFICATION_ID, notification);
            } catch (Exception e2) {
                //  ignored
            }
        }
    }

    /**
     * Clears FirebaseService's notification stack, then, when Play services and a stored token are
     * present, asks the server to unregister the token with no callback. It then drops the
     * singleton, so the next get() builds a new one with the new session's settings. This request
     * passes the class's hashCode as parent and bundle ID, not the instance's.
     */
    public static synchronized void resetNotificationSession() {
        FirebaseService.clearNotificationsStack();
        if (instanceNotificationsManager != null) {
            instanceNotificationsManager.addDeviceCallBack = null;
            if (checkPlayServices()) {
                String token = instanceNotificationsManager.getFirebaseToken();
                if (token != null) {
                    try {
                        CommonApi.deleteDeviceIdForNotifications(
                                NotificationsManager.class.hashCode(),
                                NotificationsManager.class.hashCode(),
                                token,
                                SessionModule.getSession()
                                             .getRestClientByCredentials(), null);
                    } catch (InvalidUserSessionException e) {
                        Log.e(TAG, "resetNotificationSession: user session is unavailable ");
                    }
                }
            }

            instanceNotificationsManager = null;
        }
    }

    /**
     * apply() writes to disk in the background, but the in-memory preferences that
     * getFirebaseToken reads see the new value at once.
     */
    public static void saveFireBaseToken(String token) {
        Log.d(TAG, "saveFireBaseToken.");
        App.getContext()
           .getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
           .edit()
           .putString(PREF_FILE, token)
           .apply();
    }

    /**
     * Writes alertsSettings for the current session; if there is no valid session, the change
     * stays in memory only and is logged.
     */
    private void saveSettings() {
        try {
            alertsSettings.saveInDb(SessionModule.getSession()
                                                 .getUserSessionId());
        } catch (InvalidUserSessionException e) {
            Log.e(TAG, "saveSettings", e);
        }
    }

    /**
     * Loads the session's saved settings, falling back to defaults when there is no valid session,
     * and sets the initial local state from them. It picks OreoNotificationProcessor on API 26+
     * and LegacyNotificationProcessor below that. Because the server state starts as UNDEFINED,
     * the first checkNotificationState call attempts a sync.
     */
    private NotificationsManager() {
        try {
            alertsSettings = IncomingMessageSettingsDbHelper.getIncomingMessageSettings(
                    SessionModule.getSession()
                                 .getUserSessionId());
        } catch (InvalidUserSessionException e) {
            alertsSettings = IncomingMessagesAlertsSettings.getDefaultIncomingMessagesAlertsSettings();
            DebugLogger.i(getClass().getSimpleName(), "getIncomingMessageSettings");
        }
        localNotificationsState = alertsSettings.isIncomingMessagesNotificationsEnabled() ? State.ENABLED : State.DISABLED;

        notificationProcessor = isChannelSettingsAvailable()
                ? new OreoNotificationProcessor(App.getContext(), this)
                : new LegacyNotificationProcessor(this);
    }

    /**
     * Synchronized on the same instance as checkNotificationState, so a callback cannot clear the
     * in-flight flag partway through a check.
     */
    private synchronized void applyFinishUpdateServerState(State state) {
        serverNotificationsState = state;
        isNotificationStateUpdating = false;
        AppUtil.printDebugInfoLog(TAG, "updated server notification state: " + state.name());
    }

    /**
     * Recomputes the local state and starts one sync step only when no request is in flight and
     * the local state differs from the server state. Example: the user enables notifications while
     * the server state is DISABLED; with Play services, a session and a token, an add request is
     * sent, and addDeviceCallBack later records ENABLED. Without Play services, the state is set
     * to DISABLED and a toast is shown.
     */
    public synchronized void checkNotificationState(boolean showErrors) {
        localNotificationsState =
                alertsSettings.isIncomingMessagesNotificationsEnabled() ? State.ENABLED : State.DISABLED;
        if (!isNotificationStateUpdating && localNotificationsState != serverNotificationsState) {
            isNotificationStateUpdating = true;

            if (checkPlayServices()) {
                final String token = getFirebaseToken();
                try {
                    final RestClient restApi = SessionModule.getSession()
                                                            .getRestClientByCredentials();
                    if (token != null) {
                        switch (localNotificationsState) {
                            case ENABLED:
                                CommonApi.addDeviceIdForNotifications(
                                        getParentId(),
                                        getBundleId(),
                                        token,
                                        restApi,
                                        addDeviceCallBack);
                                break;
                            case DISABLED:
                                CommonApi.deleteDeviceIdForNotifications(
                                        getParentId(),
                                        getBundleId(),
                                        token,
                                        restApi,
                                        deleteDeviceCallBack);
                                break;
                        }
                    } else {
                        // Recording DISABLED clears the in-flight flag; if the user wanted
                        // notifications off, the states now match and no further request follows.
                        // The requested token later reaches refreshToken, which starts over.
                        applyFinishUpdateServerState(State.DISABLED);
                        if (showErrors) {
                            App.showToast(obbefen.com.textmagicmessenger.R.string.wrong_device_token_notification);
                        }
                        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(NotificationsManager::onFirebaseTokenResult);
                    }

                } catch (InvalidUserSessionException e) {
                    // UNDEFINED keeps the states unequal, so the next check tries again once a
                    // session exists.
                    applyFinishUpdateServerState(State.UNDEFINED);
                    Log.w(TAG, "checkNotificationState: user session is unavailable");
                }
            } else {
                applyFinishUpdateServerState(State.DISABLED);
                App.showToast(obbefen.com.textmagicmessenger.R.string.google_play_requires_notification);
            }
        }
    }

    @Override
    public int getBundleId() {
        return hashCode();
    }

    /**
     * Returns null when no token has been saved; a missing or empty token is logged but still
     * returned.
     */
    public synchronized String getFirebaseToken() {
        String token = App.getContext()
                          .getSharedPreferences(PREF_FILE,
                                                Context.MODE_PRIVATE)
                          .getString(PREF_FILE, null);
        if (TextUtils.isEmpty(token)) {
            Log.w(TAG, "Firebase token is null.");
        }
        return token;

    }

    /**
     * Caches the system service obtained from the first context passed; later calls return that
     * cached manager and ignore their own context.
     */
    public NotificationManager getNotificationManager(final Context context) {
        if (notificationManager == null) {
            notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public synchronized Uri getNotificationSoundUri() {
        return alertsSettings.getNotificationSoundURI();
    }

    @Override
    public int getParentId() {
        return hashCode();
    }

    public synchronized int getPhoneLEDIndicator() {
        return alertsSettings.getPhoneLEDIndicator();
    }

    public boolean isChannelSettingsAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Read by processPushNotificationByUserSettings before any message notification is built, and
     * through checkNotificationState it decides whether the device is registered on the server.
     */
    public synchronized boolean isIncomingMessagesNotificationsEnabled() {
        return alertsSettings.isIncomingMessagesNotificationsEnabled();
    }

    public synchronized boolean isPhoneLEDIndicatorEnabled() {
        return alertsSettings.isPhoneLEDIndicatorEnabled();
    }

    public synchronized boolean isShowMessagePreview() {
        return alertsSettings.isShowMessagePreview();
    }

    public synchronized boolean isShowOnLockScreen() {
        return alertsSettings.isShowOnLockScreen();
    }

    public synchronized boolean isSoundEnabled() {
        return alertsSettings.isSoundEnabled();
    }

    public synchronized boolean isVibrationEnabled() {
        return alertsSettings.isVibrationEnabled();
    }

    /**
     * Acts only on Android 8.0+, where it opens the system settings page for one channel: the push
     * channel when Play services are available, otherwise the alert channel. On older versions it
     * does nothing.
     */
    public void openIncomingNotificationMessageSettings(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID,
                            checkPlayServices() ? OreoNotificationProcessor.PUSH_NOTIFICATION_CHANNEL_ID : OreoNotificationProcessor.ALERT_CHANNEL_ID);
            context.startActivity(intent);
        }
    }

    /**
     * Saves the new FCM token and re-syncs the notification state with the server.
     */
    public synchronized void refreshToken(String token) {
        Log.d(TAG, "refreshToken.");

        NotificationsManager.saveFireBaseToken(token);

        // Resetting to UNDEFINED makes the server state differ from the local one, so the
        // following check re-sends the add or delete request with the new token even if the server
        // was already in step.
        serverNotificationsState = State.UNDEFINED;
        checkNotificationState(true);
    }

    /**
     * Saves and syncs only on a real change; passing false suppresses the missing-token toast, but
     * the Play-services toast can still appear.
     */
    public synchronized void setIncomingMessagesNotificationsEnabled(boolean checked) {
        if (checked != alertsSettings.isIncomingMessagesNotificationsEnabled()) {
            alertsSettings.setIncomingMessagesNotificationsEnabled(checked);
            saveSettings();
            checkNotificationState(false);
        }
    }

    /**
     * Unlike the other setters, it saves every time, even when neither value changed.
     */
    public synchronized void setNotificationSoundURI(Uri soundURI, boolean isSoundEnable) {
        alertsSettings.setNotificationSoundURI(soundURI);
        alertsSettings.setSoundEnabled(isSoundEnable);
        saveSettings();
    }

    /**
     * This setter and the ones below write and save only when the new value differs from the
     * stored one, and none of them triggers a server sync.
     */
    public synchronized void setPhoneLEDIndicator(int indicator) {
        if (indicator != alertsSettings.getPhoneLEDIndicator()) {
            alertsSettings.setPhoneLEDIndicator(indicator);
            saveSettings();
        }
    }

    public synchronized void setPhoneLEDIndicatorEnabled(boolean enable) {
        if (enable != alertsSettings.isPhoneLEDIndicatorEnabled()) {
            alertsSettings.setPhoneLEDIndicatorEnabled(enable);
            saveSettings();
        }
    }

    public synchronized void setShowMessagePreview(boolean show) {
        if (show != alertsSettings.isShowMessagePreview()) {
            alertsSettings.setShowMessagePreview(show);
            saveSettings();
        }
    }

    public synchronized void setShowOnLockScreen(boolean show) {
        if (show != alertsSettings.isShowOnLockScreen()) {
            alertsSettings.setShowOnLockScreen(show);
            saveSettings();
        }
    }

    public synchronized void setSoundEnabled(boolean enable) {
        if (enable != alertsSettings.isSoundEnabled()) {
            alertsSettings.setSoundEnabled(enable);
            saveSettings();
        }
    }

    public synchronized void setVibrationEnabled(boolean enable) {
        if (enable != alertsSettings.isVibrationEnabled()) {
            alertsSettings.setVibrationEnabled(enable);
            saveSettings();
        }
    }

    /**
     * Posts under ALERT_NOTIFICATION_ID, replacing any earlier alert and leaving the message
     * notification alone. It builds the notification with the singleton's processor, which on API
     * 26+ uses the alert channel.
     */
    public void showNotificationForAlertEvent(Context context, String title, String message) {
        NotificationManager notificationManager1 = getNotificationManager(context);
        if (notificationManager1 == null) {
            return;
        }

        notificationManager1.notify(ALERT_NOTIFICATION_ID,
                                    get().notificationProcessor.buildSimpleNotification(
                                            context,
                                            title,
                                            message,
                                            obbefen.com.textmagicmessenger.R.drawable.ic_notification_small));
    }
}
