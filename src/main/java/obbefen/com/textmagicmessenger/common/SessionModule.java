/*
 * Holds the signed-in user's session as a single shared instance: credentials, the user record,
 * its id, the disallowed permission rules and a format locale. initSession saves the credentials
 * and rules to preferences and the user to a private serialized file, then createNewSession builds
 * the instance and copies token and user into the AuthRepository. initCachedSession rebuilds the
 * same instance from those saved copies. The instance getters reload missing fields from
 * preferences or the file and throw InvalidUserSessionException when nothing valid is found.
 * Logout runs clearSessionDataAndNavigateToLogin, which cancels API tasks, notifications and
 * alarms, wipes caches and the saved session, blanks the in-memory fields and then opens
 * LoginActivity on the main thread.
 */
package obbefen.com.textmagicmessenger.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obbefen.sdk.PermissionsList;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;
import java.util.Map;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.activities.ExitActivity;
import obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity;
import obbefen.com.textmagicmessenger.activities.sign.LoginActivity;
import obbefen.com.textmagicmessenger.core.entity.AuthToken;
import obbefen.com.textmagicmessenger.core.entity.AuthUser;
import obbefen.com.textmagicmessenger.core.repository.AuthRepository;
import obbefen.com.textmagicmessenger.core.util.InjectorUtils;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.net.StatesSyncManager;
import obbefen.com.textmagicmessenger.net.api.ApiManager;
import obbefen.com.textmagicmessenger.net.models.UserAuth;
import obbefen.com.textmagicmessenger.net.socket.MessageEventProcessor;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.FileManager;
import obbefen.com.textmagicmessenger.util.notifications.NotificationsManager;

public class SessionModule {
    /**
     * Replaced as a whole by createNewSession; the clear methods never set it back to null, they
     * only blank its fields, so getSession still returns the old instance after logout.
     */
    private static volatile SessionModule sessionModule;
    private volatile UserAuth credentials;
    private volatile TMUser user;
    /**
     * -1 means no user; getUserSessionId treats any value of 0 or less as unset and derives it
     * again.
     */
    private volatile Integer id;
    /**
     * Null means every rule is allowed, as isAllowedRule shows.
     */
    private volatile String[] disallowedRules;
    /**
     * No method here assigns it again, so getFormatLocale always returns Locale.ENGLISH.
     */
    private volatile Locale formatLocale = Locale.ENGLISH;

    /**
     * Wipes the database, the Picasso image cache and the drawer unread counter, but leaves
     * credentials and the user file, so the user stays signed in.
     */
    public static synchronized void clearCachedData() {
        DataBaseHelper.getInstance().clearDataBase();
        App.clearPicassoCache();
        BaseDrawerActivity.clearUnreadCounter();
    }

    /**
     * Cancels pending API tasks, notifications and unmute alarms before wiping the caches, and
     * removes the user session itself last.
     */
    public static synchronized void clearSessionData() {
        ApiManager.cancelAllTasks();
        NotificationsManager.resetNotificationSession();
        NotificationsManager.clearNotificationAnBadge();
        UnMuteManager.getManager().cancelAllAlarms();
        clearCachedData();
        clearUserSessionDataAndEvents();
    }

    public static synchronized void clearSessionDataAndNavigateToLogin() {
        // Uses whichever activity is visible; when there is none, isNeedLaunchLogin returns false
        // and nothing is cleared.
        clearSessionDataAndNavigateToLogin(App.getContext().getVisibleActivity());
    }

    public static synchronized void clearSessionDataAndNavigateToLogin(final Activity activity) {
        // If the activity is null, finishing, or is already the login or exit screen, the session
        // data is left untouched and only a warning is logged.
        if (isNeedLaunchLogin(activity)) {
            Log.w("SessionModule", "Session is invalid. Navigate to login page.");
            clearSessionData();
            // Clearing has already run on the calling thread; only the launch is posted to the
            // main looper, and launchLogin checks the activity again when the post runs.
            if (!Looper.getMainLooper().equals(Looper.myLooper())) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        launchLogin(activity);
                    }
                });
                return;
            }
            launchLogin(activity);
            return;
        }
        Log.w("SessionModule", "Session is invalid. But not need to launch login!");
    }

    private static void clearUserInfoFile() {
        // A failed delete, or an exception while building the path, is only logged; the caller
        // carries on.
        try {
            File userFile = getUserInfoFile();
            if (userFile.exists()) {
                userFile.delete();
            }
        } catch (Exception e) {
            Log.e("SessionModule", "clearUserInfoFile", e);
        }
    }

    private static void clearUserInfoInMemory() {
        // Reads the volatile field once into a local, so a concurrent createNewSession cannot swap
        // the instance between the null check and the lock.
        SessionModule session = sessionModule;
        if (session != null) {
            synchronized (session) {
                session.credentials = null;
                session.user = null;
                // Uses -1 rather than null, which getUserSessionId still treats as unset.
                session.id = -1;
            }
        }
    }

    private static synchronized void clearUserSessionDataAndEvents() {
        // Closes the socket first, then removes the user file and the preference entries, then
        // blanks the in-memory state and the sync and event states.
        SocketManager.getSocketManager().closeConnection();
        clearUserInfoFile();
        SharedPreferenceHelper.clearUserCredentials();
        SharedPreferenceHelper.clearSessionUserId();
        clearUserInfoInMemory();
        StatesSyncManager.clear();
        SharedPreferenceHelper.clearDisallowedRules();
        MessageEventProcessor.eraseStatesForSession();
    }

    private static synchronized void createNewSession(UserAuth credentials, TMUser user, String[] disallowedRules) {
        sessionModule = new SessionModule();
        sessionModule.credentials = credentials;
        sessionModule.user = user;
        sessionModule.disallowedRules = disallowedRules;
        // The id comes from the user, so a user with id 42 gives 42; a null user, as when
        // initCachedSession finds no file, gives -1.
        sessionModule.id = user != null ? user.getId() : Integer.valueOf(-1);
        App app = App.getContext();
        if (app != null) {
            AuthRepository authRepository = InjectorUtils.getAuthRepository(app);
            // credentials must be non-null whenever the App context exists; initCachedSession
            // always passes one, because getUserCredentials always builds a new UserAuth.
            authRepository.setToken(new AuthToken(credentials.getKey(), credentials.getUserName()));
            if (user != null) {
                authRepository.setAuthUser(AuthUser.fromTMUser(user));
            }
        }
    }

    /**
     * Reads straight from preferences, skipping both the in-memory copy and the isValidToken
     * check, so its login and token may be null.
     */
    public static synchronized UserAuth getCredentialsIgnoreValidation() {
        return SharedPreferenceHelper.getUserCredentials();
    }

    /**
     * Throws InvalidUserSessionException (unchecked), and only while no session
     * has ever been created.
     */
    public static SessionModule getSession() {
        SessionModule session = sessionModule;
        if (session == null) {
            synchronized (SessionModule.class) {
                session = sessionModule;
                if (session == null) {
                    throw new InvalidUserSessionException();
                }
            }
        }
        return session;
    }

    public static Integer getUserIdOrInvalidCode() {
        try {
            // Returns -1 both when no session exists and when the session has no usable id,
            // because getUserSessionId throws the same exception.
            return getSession().getUserSessionId();
        } catch (InvalidUserSessionException e) {
            return -1;
        }
    }

    private static File getUserInfoFile() {
        // Mode 0 is Context.MODE_PRIVATE; the file is named userInfo inside the app's userData
        // directory.
        return new File(App.getContext().getDir("userData", 0), "userInfo");
    }

    public static synchronized void initCachedSession() {
        // The user is null when the file is missing, and the rules are null when none were saved;
        // the getters retry loading lazily later.
        createNewSession(SharedPreferenceHelper.getUserCredentials(), readUserInfo(), SharedPreferenceHelper.getDisallowedRules());
    }

    public static synchronized void initSession(UserAuth credentials, TMUser user, String[] disallowedRules) throws InvalidUserSessionException {
        // Rejected input throws before anything is saved, so the persisted state is left as it
        // was.
        if (credentials == null || !credentials.isValidToken() || user == null) {
            throw new InvalidUserSessionException();
        }
        // Saves everything before the in-memory session is built, so a later initCachedSession can
        // restore the same state.
        SharedPreferenceHelper.saveUserCredentials(credentials);
        saveDisallowedRules(disallowedRules);
        saveUserInfo(user);
        createNewSession(credentials, user, disallowedRules);
    }

    public static boolean isNeedLaunchLogin(Activity activity) {
        // True only for a live activity that is neither the login nor the exit screen.
        return (activity == null || activity.isFinishing() || (activity instanceof LoginActivity) || (activity instanceof ExitActivity)) ? false : true;
    }

    private static void launchLogin(Activity activity) {
        // Checked again because this can run later through the Handler post, when the activity may
        // already be finishing.
        if (activity != null && !activity.isFinishing() && !(activity instanceof LoginActivity)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK clears the existing task, so LoginActivity becomes
            // its only activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    // Restores the user from the serialized data map stored in the private user info file.
    private static TMUser readUserInfo() {
        // Returns null when the file is missing, when the stored object is not a Map, or when
        // reading fails; any Throwable is logged and swallowed.
        FileInputStream fstream = null;
        ObjectInputStream ois = null;
        Map map = null;
        try {
            File userFile = getUserInfoFile();
            if (!userFile.exists()) {
                return null;
            }
            fstream = new FileInputStream(userFile);
            ois = new ObjectInputStream(fstream);
            Object o = ois.readObject();
            if (o instanceof Map) {
                map = (Map) o;
            }
        } catch (Throwable e) {
            Log.e("SessionModule", "readUserInfo", e);
            map = null;
        } finally {
            FileManager.closeStream(ois);
            FileManager.closeStream(fstream);
        }
        if (map != null) {
            // Builds the TMUser with a null first argument and the restored map.
            return new TMUser(null, map);
        }
        return null;
    }

    private static void saveDisallowedRules(String[] disallowedRules) {
        // Null clears the stored set, so getDisallowedRules later returns null and every rule
        // counts as allowed.
        if (disallowedRules == null) {
            SharedPreferenceHelper.clearDisallowedRules();
        } else {
            SharedPreferenceHelper.saveDisallowedRules(disallowedRules);
        }
    }

    private static void saveUserInfo(TMUser user) {
        // Also copies the user into the AuthRepository, but only when the App context exists.
        App app = App.getContext();
        if (app != null) {
            AuthRepository authRepository = InjectorUtils.getAuthRepository(app);
            if (user != null) {
                authRepository.setAuthUser(AuthUser.fromTMUser(user));
            }
        }
        ObjectOutputStream oos = null;
        FileOutputStream fstream = null;
        try {
            fstream = new FileOutputStream(getUserInfoFile());
            oos = new ObjectOutputStream(fstream);
            // Serializes user.getCopyData() with Java object serialization; failures are logged
            // and not rethrown, so callers cannot tell whether the file was written.
            oos.writeObject(user.getCopyData());
        } catch (Throwable e) {
            Log.e("SessionModule", "saveUserInfo", e);
        } finally {
            FileManager.closeStream(oos);
            FileManager.closeStream(fstream);
        }
    }

    /**
     * Throws InvalidUserSessionException (unchecked). The value read from preferences is cached
     * even when invalid, so later calls keep throwing until updateUserCredentials replaces it.
     */
    public UserAuth getCredentials() {
        UserAuth request = this.credentials;
        if (request == null) {
            synchronized (this) {
                request = this.credentials;
                if (request == null) {
                    request = SharedPreferenceHelper.getUserCredentials();
                    this.credentials = request;
                }
            }
        }
        // A null value, or one whose isValidToken is false, ends in the exception.
        if (isValidCredentials(request)) {
            return request;
        }
        throw new InvalidUserSessionException();
    }

    public Locale getFormatLocale() {
        return this.formatLocale;
    }

    public RestClient getRestClientByCredentials() {
        return getCredentials().generateClientByData();
    }

    public RestClient getRestClientByCredentialsWithLongTimeOut() {
        // Passes 20000L to generateClientByData instead of calling its no-argument form.
        return getCredentials().generateClientByData(20000L);
    }

    public UserAuth getSocketCredentials() throws InvalidUserSessionException {
        // Combines the user's username with the key from the credentials; throws if either one is
        // missing or invalid.
        UserAuth userAuth = getCredentials();
        return new UserAuth(getUser().getUsername(), userAuth.getKey());
    }

    public TMUser getUser() throws InvalidUserSessionException {
        TMUser result = this.user;
        if (result == null) {
            synchronized (this) {
                result = this.user;
                if (result == null) {
                    // A null result is stored back as null, so every later call tries to read the
                    // file again.
                    result = readUserInfo();
                    this.user = result;
                }
            }
        }
        if (result != null) {
            return result;
        }
        throw new InvalidUserSessionException();
    }

    public Integer getUserSessionId() throws InvalidUserSessionException {
        Integer result = this.id;
        // After logout the id is -1 and the file is deleted, so readUserInfo returns null and the
        // call throws.
        if (result == null || result.intValue() <= 0) {
            synchronized (this) {
                result = this.id;
                if (result == null || result.intValue() <= 0) {
                    if (this.user == null) {
                        this.user = readUserInfo();
                    }
                    // Reads the field directly rather than through getUser, so a missing user
                    // leads to the exception below, not to one from getUser.
                    if (this.user != null) {
                        result = this.user.getId();
                        this.id = result;
                    }
                }
            }
        }
        if (result != null && result.intValue() > 0) {
            return result;
        }
        throw new InvalidUserSessionException();
    }

    public boolean isAllowedRule(PermissionsList rule) {
        String[] rules = this.disallowedRules;
        if (rules == null) {
            return true;
        }
        for (String disallowedRule : rules) {
            // Compares rule.name() with each stored string; for example, stored ["X"] and a rule
            // named X gives false.
            if (rule.name().equals(disallowedRule)) {
                return false;
            }
        }
        return true;
    }

    public synchronized boolean isSessionDataValid() {
        boolean valid = true;
        synchronized (this) {
            try {
                // getUserIdOrInvalidCode swallows its own exception and returns -1, while
                // getCredentials never returns null and throws instead, which the catch below
                // turns into false.
                if (getUserIdOrInvalidCode().intValue() <= 0 || getCredentials() == null) {
                    valid = false;
                }
            } catch (Exception e) {
                // getCredentials() throws InvalidUserSessionException without declaring it
                if (e instanceof InvalidUserSessionException) {
                    return false;
                }
                // Any exception other than InvalidUserSessionException propagates to the caller.
                throw e;
            }
        }
        return valid;
    }

    private boolean isValidCredentials(UserAuth userAuth) {
        return userAuth != null && userAuth.isValidToken();
    }

    public synchronized void updateUserCredentials(UserAuth newCredentials) throws InvalidUserSessionException {
        // Only null is rejected; a value whose token fails isValidToken is still stored, and
        // getCredentials then throws on every call.
        if (newCredentials == null) {
            throw new InvalidUserSessionException();
        }
        this.credentials = newCredentials;
        // Replaces only the credentials, leaving user, id and rules as they are;
        // saveUserCredentials also updates the AuthRepository token.
        SharedPreferenceHelper.saveUserCredentials(newCredentials);
    }

    public void updateUserDisallowedRules(String[] disallowedRules) {
        // Saves first, then swaps the in-memory copy; null goes back to allowing every rule.
        saveDisallowedRules(disallowedRules);
        this.disallowedRules = disallowedRules;
    }

    public void updateUserInfo(TMUser user) throws InvalidUserSessionException {
        if (user == null) {
            throw new InvalidUserSessionException();
        }
        this.user = user;
        // The id always follows the new user, replacing any earlier value, including -1.
        this.id = user.getId();
        saveUserInfo(user);
        // The local broadcast is sent only after the file write has been attempted.
        Broadcaster.sendLocalBroadCast("user_updated");
    }
}
