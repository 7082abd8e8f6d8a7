/*
 * Wraps several private SharedPreferences files in static getters and setters: credentials (login,
 * token and a dialog flag), session, disallowed_rules, feature_rules, tech (wipe timestamps),
 * build_info (last version code) and application_app_version (throttling for an invalid-version
 * dialog). Every write uses apply(), which updates the in-memory preferences at once and writes to
 * disk in the background, so reads in the same process see the new value immediately.
 * saveUserCredentials also copies the token into the AuthRepository. Each clear method empties a
 * whole file rather than a single key.
 */
package obbefen.com.textmagicmessenger.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.core.entity.AuthToken;
import obbefen.com.textmagicmessenger.core.util.InjectorUtils;
import obbefen.com.textmagicmessenger.net.models.UserAuth;

public class SharedPreferenceHelper {
    private static final String APPLICATION_APP_VERSION = "application_app_version";
    private static final String BUILD_INFO_PREFERENCE_FILE = "build_info";
    private static final String BUILD_VERSION_CODE_KEY = "version_code";
    private static final String CONTACT_WIPE_START_TIME = "contact_wipe_time";
    private static final String CREDENTIALS_SHARED_PREFERENCE_FILE = "credentials";
    private static final String DISALLOWED_RULES = "disallowed_rules";
    public static final String DISALLOWED_RULES_FEATURE = "disallow_rules_feature";
    private static final String DISALLOWED_RULES_FILE = "disallowed_rules";
    private static final String EMPTY_CONTACTS_DIALOG = "empty_contacts_dialog";
    private static final String FEATURES_CONTROL_FILE = "feature_rules";
    private static final String LAST_SHOWING_APP_VERSION_INVALID_APP_VERSION_DIALOG = "last_showing_version_invalid_app_version";
    private static final String LAST_SHOWING_TIME_INVALID_APP_VERSION_DIALOG = "last_showing_time_invalid_app_version";
    private static final String MESSAGE_WIPE_START_TIME = "message_wipe_time";
    private static final String SESSION_FILE = "session";
    private static final String TECH_DATA_SHARED_PREFERENCE_FILE = "tech";
    private static final String USER_LOGIN = "login";
    private static final String USER_TOKEN = "token";

    /**
     * Empties the whole disallowed_rules file, not just its one key.
     */
    public static void clearDisallowedRules() {
        App.getContext().getSharedPreferences("disallowed_rules", Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Empties the entire session file; nothing in this class writes to it.
     */
    public static void clearSessionUserId() {
        App.getContext().getSharedPreferences(SESSION_FILE, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void clearUserCredentials() {
        App.getContext().getSharedPreferences(CREDENTIALS_SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Returns 0 when no time has ever been stored.
     */
    public static Long getContactWipeStartEventTime() {
        return Long.valueOf(App.getContext().getSharedPreferences(TECH_DATA_SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE).getLong(CONTACT_WIPE_START_TIME, 0));
    }

    public static String[] getDisallowedRules() {
        // Returns null when nothing was saved or after a clear; the array follows the Set's
        // iteration order, not the order it was saved in.
        Set<String> stringRules = App.getContext().getSharedPreferences("disallowed_rules", Context.MODE_PRIVATE).getStringSet("disallowed_rules", null);
        return stringRules != null ? stringRules.toArray(new String[stringRules.size()]) : null;
    }

    private static long getHours(long milliseconds) {
        // Integer division truncates, so 47.9 hours gives 47.
        return milliseconds / 3600000L;
    }

    public static long getLastVersionCode() {
        // Returns 0 when no version code has been saved; the value is stored as a long.
        return App.getContext().getSharedPreferences(BUILD_INFO_PREFERENCE_FILE, Context.MODE_PRIVATE).getLong("version_code", 0);
    }

    public static Long getMessageWipeStartEventTime() {
        return Long.valueOf(App.getContext().getSharedPreferences(TECH_DATA_SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE).getLong(MESSAGE_WIPE_START_TIME, 0));
    }

    public static UserAuth getUserCredentials() {
        SharedPreferences credentialsPreferences = App.getContext().getSharedPreferences(CREDENTIALS_SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE);
        // Always returns a new UserAuth whose login and token are null when nothing is stored;
        // callers must check validity themselves.
        return new UserAuth(credentialsPreferences.getString(USER_LOGIN, null), credentialsPreferences.getString(USER_TOKEN, null));
    }

    public static boolean isEmptyContactsDialogWasShown() {
        // Reads and sets the flag in one call: the first call returns false and records true, so
        // every later call returns true. The flag lives in the credentials file, so
        // clearUserCredentials resets it.
        SharedPreferences technicalFile = App.getContext().getSharedPreferences(CREDENTIALS_SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE);
        boolean result = technicalFile.getBoolean(EMPTY_CONTACTS_DIALOG, false);
        if (!result) {
            Editor edit = technicalFile.edit();
            edit.putBoolean(EMPTY_CONTACTS_DIALOG, true);
            edit.apply();
        }
        return result;
    }

    public static boolean isMustShowByTimeInvalidAppVersionDialog(Integer currentVersion) {
        SharedPreferences technicalFile = App.getContext().getSharedPreferences(APPLICATION_APP_VERSION, Context.MODE_PRIVATE);
        long showingDateInLong = technicalFile.getLong(LAST_SHOWING_TIME_INVALID_APP_VERSION_DIALOG, -1);
        int appVersionOfLastShowing = technicalFile.getInt(LAST_SHOWING_APP_VERSION_INVALID_APP_VERSION_DIALOG, -1);
        // -1 means the dialog was never recorded as shown, so it must be shown.
        if (showingDateInLong == -1) {
            return true;
        }
        // Example: last shown at version 10, now still 10, 47.5 hours ago gives 47 hours and
        // false; at 48 hours, or at version 11, it gives true. currentVersion must be non-null
        // because it is unboxed.
        return currentVersion.intValue() > appVersionOfLastShowing || getHours(System.currentTimeMillis() - showingDateInLong) >= 48;
    }

    public static boolean isNeedToLogoutByFeature(String feature) {
        // Defaults to true when the feature has no stored value.
        return App.getContext().getSharedPreferences(FEATURES_CONTROL_FILE, Context.MODE_PRIVATE).getBoolean(feature, true);
    }

    public static void saveDisallowedRules(String[] rules) {
        Editor editor = App.getContext().getSharedPreferences("disallowed_rules", Context.MODE_PRIVATE).edit();
        // Null empties the file; otherwise the rules are stored as a set, which merges duplicates
        // and loses their order.
        if (rules == null) {
            editor.clear();
        } else {
            editor.putStringSet("disallowed_rules", new HashSet(Arrays.asList(rules)));
        }
        editor.apply();
    }

    public static void saveInvalidAppVersionDialogTimeShowing(Integer currentVersion) {
        Editor technicalFile = App.getContext().getSharedPreferences(APPLICATION_APP_VERSION, Context.MODE_PRIVATE).edit();
        // Records the current time and version, which restarts the 48-hour window that
        // isMustShowByTimeInvalidAppVersionDialog checks.
        technicalFile.putLong(LAST_SHOWING_TIME_INVALID_APP_VERSION_DIALOG, System.currentTimeMillis());
        technicalFile.putInt(LAST_SHOWING_APP_VERSION_INVALID_APP_VERSION_DIALOG, currentVersion.intValue());
        technicalFile.apply();
    }

    public static void saveLastVersionCode(long versionCode) {
        Editor edit = App.getContext().getSharedPreferences(BUILD_INFO_PREFERENCE_FILE, Context.MODE_PRIVATE).edit();
        edit.putLong("version_code", versionCode);
        edit.apply();
    }

    public static void saveNeedToLogoutByFeature(String feature, boolean value) {
        App.getContext().getSharedPreferences(FEATURES_CONTROL_FILE, Context.MODE_PRIVATE).edit().putBoolean(feature, value).apply();
    }

    public static void saveUserCredentials(UserAuth userAuth) {
        App app = App.getContext();
        // The AuthRepository copy is skipped when App.getContext() returns null.
        if (app != null) {
            InjectorUtils.getAuthRepository(app).setToken(new AuthToken(userAuth.getKey(), userAuth.getUserName()));
        }
        Editor edit = App.getContext().getSharedPreferences(CREDENTIALS_SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE).edit();
        edit.putString(USER_LOGIN, userAuth.getUserName());
        edit.putString(USER_TOKEN, userAuth.getKey());
        edit.apply();
    }

    public static void setContactWipeStartEventTime(Long newTime) {
        Editor edit = App.getContext().getSharedPreferences(TECH_DATA_SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE).edit();
        // newTime is unboxed, so it must not be null.
        edit.putLong(CONTACT_WIPE_START_TIME, newTime.longValue());
        edit.apply();
    }

    public static void setMessageWipeStartEventTime(Long newTime) {
        Editor edit = App.getContext().getSharedPreferences(TECH_DATA_SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE).edit();
        edit.putLong(MESSAGE_WIPE_START_TIME, newTime.longValue());
        edit.apply();
    }
}
