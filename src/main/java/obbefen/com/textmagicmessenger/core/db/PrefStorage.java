/*
 * Keeps the signed-in user and the auth token as JSON strings in a private SharedPreferences file
 * named after the app package, behind one process-wide instance. The getters parse with Gson and
 * return null when nothing is stored, and the setters and removers write synchronously with
 * commit.
 */
package obbefen.com.textmagicmessenger.core.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import obbefen.com.textmagicmessenger.core.entity.AuthToken;
import obbefen.com.textmagicmessenger.core.entity.AuthUser;

public class PrefStorage {
    private static final String PREF_TOKEN = "pref_auth_token";
    private static final String PREF_USER = "pref_auth_user";
    /**
     * volatile so that, with the double-checked locking below, a thread that sees a non-null
     * INSTANCE also sees it fully built.
     */
    private static volatile PrefStorage INSTANCE;

    private final SharedPreferences prefs;

    private PrefStorage(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Only the first call's context is used to open the file; later calls return the same instance
     * and ignore their context.
     */
    public static PrefStorage getInstance(final Context context) {
        if (INSTANCE == null) {
            synchronized (PrefStorage.class) {
                if (INSTANCE == null) {
                    SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_pref_storage", Context.MODE_PRIVATE);
                    INSTANCE = new PrefStorage(prefs);
                }
            }
        }

        return INSTANCE;
    }

    public AuthUser getAuthUser() {
        final String json = this.prefs.getString(PREF_USER, null);

        // A missing key and an empty string both return null without calling Gson.
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, AuthUser.class);
        } else {
            return null;
        }
    }

    public AuthToken getToken() {
        final String json = this.prefs.getString(PREF_TOKEN, null);

        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, AuthToken.class);
        } else {
            return null;
        }
    }

    public void removeAuthUser() {
        // commit writes the change before returning, so the calling thread blocks until it is
        // stored.
        this.prefs.edit().remove(PREF_USER).commit();
    }

    public void removeToken() {
        this.prefs.edit().remove(PREF_TOKEN).commit();
    }

    public void setAuthUser(final AuthUser profile) {
        final String json = new Gson().toJson(profile);

        this.prefs.edit().putString(PREF_USER, json).commit();
    }

    public void setToken(final AuthToken token) {
        final String json = new Gson().toJson(token);

        this.prefs.edit().putString(PREF_TOKEN, json).commit();
    }
}
