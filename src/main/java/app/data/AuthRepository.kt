package app.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.obbefen.app.core.entity.AuthToken
import com.obbefen.app.core.entity.AuthUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Persists authentication session data to DataStore.
 *
 * Keys:
 *  - [PREF_USER_KEY]  → serialised [User] object
 *  - [PREF_TOKEN_KEY] → serialised [AuthToken]
 */
class AuthRepository(private val dataStore: DataStore<Preferences>) {

    /**
     * Stored values are found by these names. Renaming a key orphans what was saved under the old
     * name.
     */
    companion object {
        @JvmField val PREF_USER_KEY  = stringPreferencesKey("pref_auth_user")
        @JvmField val PREF_TOKEN_KEY = stringPreferencesKey("pref_auth_token")
    }

    /** Reactive stream of the stored [User], or null if none is stored. */
    val user: Flow<AuthUser?>
        get() = dataStore.data.map { preferences ->
            val userJson = preferences[PREF_USER_KEY] ?: return@map null
            // Malformed or incompatible JSON gives null instead of failing the flow.
            try {
                Json.decodeFromString<AuthUser>(userJson)
            } catch (e: Exception) {
                null
            }
        }

    /** Reactive stream of the stored token value, or null if none is stored. */
    val token: Flow<String?>
        get() = dataStore.data.map { preferences ->
            preferences[PREF_TOKEN_KEY]
        }

    /** The stored [AuthToken] under the name the shell's callers use. */
    fun authToken(): Flow<AuthToken?> = userFlow()

    /**
     * Removes the stored user, then the stored token.
     */
    suspend fun clearSession() {
        // These are two separate edits, each atomic on its own. A reader can briefly see the token
        // without the user. A failure here leaves both values in place.
        dataStore.edit { preferences ->
            preferences.remove(PREF_USER_KEY)
        }
        dataStore.edit { preferences ->
            preferences.remove(PREF_TOKEN_KEY)
        }
    }

    /**
     * Persists the token to DataStore.
     *
     * @param token    Token returned from the API.
     */
    /** The stored sign-in token, or null when nobody is signed in. */
    fun userFlow(): Flow<AuthToken?> = token.map { json ->
        json?.let { Json.decodeFromString<AuthToken>(it) }
    }

    suspend fun saveUser(user: AuthUser) {
        dataStore.edit { preferences ->
            preferences[PREF_USER_KEY] = Json.encodeToString(user)
        }
    }

    suspend fun saveToken(token: AuthToken) {
        dataStore.edit { preferences ->
            preferences[PREF_TOKEN_KEY] = Json.encodeToString(token)
        }
    }

}
