package obbefen.com.textmagicmessenger;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.obbefen.sdk.RestClient;

import java.io.File;

import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.SharedPreferenceHelper;
import obbefen.com.textmagicmessenger.net.GeneralCustomFieldsManager;
import obbefen.com.textmagicmessenger.net.api.ChatApi;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.ApplicationStateWatcher;
import obbefen.com.textmagicmessenger.util.Broadcaster;

/**
 * The older version's application helper. It is not an Application: the program's one
 * Application hands its context over through {@link #init(Application)}, and this class wraps it,
 * watches the activities, points the REST client at the server and restores a stored session.
 */
public class App extends ContextWrapper {

    private static volatile App instance;

    private static Toast lastToast;

    private final ApplicationStateWatcher stateWatcher = new ApplicationStateWatcher();

    private App(Application application) {
        super(application);
    }

    /**
     * Called from the program's Application.onCreate; a second call with the same application does
     * nothing.
     */
    public static synchronized void init(Application application) {
        if (instance != null && instance.getBaseContext() == application) {
            return;
        }
        App app = new App(application);
        instance = app;
        application.registerActivityLifecycleCallbacks(app.stateWatcher);
        RestClient.setProdEnvironment(getBaseUrl(), getBaseUrl());
        // a stored sign-in is restored; without one the launch screen leads to the login
        if (SharedPreferenceHelper.getUserCredentials().isValidToken()) {
            SessionModule.initCachedSession();
        }
    }

    public static App getContext() {
        return instance;
    }

    /**
     * The REST server, from the "app.rest.url" setting.
     */
    public static String getBaseUrl() {
        return System.getProperty("app.rest.url", RestClient.PRODUCTION_BASE_URL);
    }

    public static void showToast(int messageResId) {
        showToast(instance.getString(messageResId));
    }

    public static void showToast(final CharSequence message) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Replaces the toast shown before it, so a new message is not queued behind an old one.
     */
    public static void showNewToast(int messageResId) {
        showNewToast(instance.getString(messageResId));
    }

    public static void showNewToast(final CharSequence message) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (lastToast != null) {
                    lastToast.cancel();
                }
                lastToast = Toast.makeText(instance, message, Toast.LENGTH_SHORT);
                lastToast.show();
            }
        });
    }

    public static void showErrorToast() {
        showToast(R.string.something_went_wrong);
    }

    public static void showServerErrorToast() {
        showToast(R.string.default_server_error_message);
    }

    /**
     * The server's message, or the default error text when it sent none.
     */
    public static void showServerErrorToast(String message) {
        if (message == null || message.isEmpty()) {
            showServerErrorToast();
        } else {
            showToast(message);
        }
    }

    public static void logToCrashlytics(Throwable throwable) {
        Log.e("App", "reported error", throwable);
    }

    public static boolean isAppInBackground() {
        return instance.stateWatcher.isAppInBackground();
    }

    /**
     * Drops the cached avatars on disk. The default Picasso instance stays up: shutting down the
     * singleton throws.
     */
    public static void clearPicassoCache() {
        File cache = new File(instance.getCacheDir(), "picasso-cache");
        deleteRecursive(cache);
    }

    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /**
     * Reloads the account-wide data a new session needs.
     */
    public static void refreshOnLoadSessionGeneralData() {
        GeneralCustomFieldsManager.reloadGeneralCustomFieldsForDb();
    }

    /**
     * Asks the server for the unread total and tells the screens.
     */
    public static void triggerUpdateUnreadTotalCount() {
        try {
            ChatApi.getUnreadChatsCount(App.class.hashCode(), 0, SessionModule.getSession().getRestClientByCredentials(),
                    new TypicalServerCallback<Integer>() {
                        @Override
                        public void onStarted(AbstractBgTask task) {
                        }

                        @Override
                        public void onSuccess(AbstractBgTask task, Integer count) {
                            if (count != null) {
                                Broadcaster.sendUnreadMessageCount(count);
                            }
                        }

                        @Override
                        public void onError(AbstractBgTask task, String message, int code) {
                            Log.w("App", "unread count: " + message);
                        }
                    });
        } catch (Exception e) {
            // no session (InvalidUserSessionException): nothing to count
            Log.w("App", "unread count without session", e);
        }
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public Activity getVisibleActivity() {
        return stateWatcher.getVisibleActivity();
    }

    /**
     * Keeps the socket open while the app goes to the background once (for a picker or camera).
     */
    public void applySkipCloseSocketConnection() {
        stateWatcher.setSkipDisconnectSocketForBackground();
    }

    public void cancelSkipCloseSocketConnection() {
        stateWatcher.cancelSkipDisconnectSocketForBackground();
    }

    public void openSocketAndNotifications() {
        SocketManager.getSocketManager().openConnection();
    }
}
