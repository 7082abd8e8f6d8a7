/*
 * Declares four typed DataStore preference keys as shared constants and wraps one DataStore of
 * Preferences. resetPreferences runs a ClearTagCacheCoroutine edit on that store and passes the
 * suspension marker back to the caller when the edit suspends.
 */
package app.data;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class PreferenceKeys {
    /**
     * Key names are the stored strings, so renaming one leaves values saved under the old name
     * unread.
     */
    public static final Preferences.Key<Long> KEY_LAST_APP_VERSION_DIALOG = new Preferences.Key<>("base_pref_last_app_version_dialog_show");
    public static final Preferences.Key<String> KEY_MESSAGE_DRAFT = new Preferences.Key<>("base_pref_message_draft");
    public static final Preferences.Key<Integer> KEY_REPLIES_COUNT = new Preferences.Key<>("base_pref_replies_count");
    public static final Preferences.Key<Integer> KEY_UNREAD_COUNT = new Preferences.Key<>("base_pref_unread_count");
    /**
     * The store passed to the constructor; resetPreferences edits only this instance.
     */
    public final DataStore<Preferences> preferences;

    public PreferenceKeys(DataStore<Preferences> preferenceStore) {
        this.preferences = preferenceStore;
    }

    public final Object resetPreferences(Continuation continuation) {
        // A new edit block is made for each call, with arity 2 and no parent continuation.
        ClearTagCacheCoroutine clearTagCacheCoroutine = new ClearTagCacheCoroutine(2, null);
        Object obj = androidx.datastore.preferences.core.PreferencesKt.edit(this.preferences, clearTagCacheCoroutine, continuation);
        // Returns COROUTINE_SUSPENDED when the edit suspends, so the caller suspends too; in every
        // other case it returns Unit.
        return obj == CoroutineSingletons.COROUTINE_SUSPENDED ? obj : Unit.INSTANCE;
    }
}
