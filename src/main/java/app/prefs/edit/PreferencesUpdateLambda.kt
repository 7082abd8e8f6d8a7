/*
 * Runs a transform, then calls b.set(true) on the preferences it returns.
 */
package app.prefs.edit

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

/**
 * The transform's result must be MutablePreferences, or the cast throws ClassCastException.
 */
fun updatePreferences(transform: suspend (Preferences) -> Preferences): suspend (Preferences) -> Preferences =
    { preferences ->
        val result = transform(preferences)
        (result as MutablePreferences).b.set(true)
        result
    }
