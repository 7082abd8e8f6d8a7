/*
 * Runs a suspending edit on a fresh mutable copy of the incoming preferences' map and returns that
 * copy, so the input object is never edited.
 */
package app.prefs.edit

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import java.util.Collections

/**
 * The input must really be MutablePreferences, or the cast throws ClassCastException.
 */
fun copyPreferences(transform: suspend (MutablePreferences) -> Unit): suspend (Preferences) -> Preferences =
    { preferences ->
        val map = Collections.unmodifiableMap((preferences as MutablePreferences).preferencesMap)
        val mutablePreferences = MutablePreferences(map.toMutableMap(), false)
        transform(mutablePreferences)
        mutablePreferences
    }
