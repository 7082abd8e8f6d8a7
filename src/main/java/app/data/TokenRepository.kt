/*
 * Registers a push token with the server, then saves it in DataStore under TOKEN_KEY; if
 * registration throws, the stored token is left unchanged.
 */
package app.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.api.AuthApi

class TokenRepository(
    val api: AuthApi,
    val dataStore: DataStore<Preferences>
) {

    suspend fun uploadToken(token: String) {
        api.registerPushToken(token, "g")
        dataStore.edit { it[TOKEN_KEY] = token }
    }

    companion object {
        val TOKEN_KEY = stringPreferencesKey("pref_firebase_token")
    }
}
