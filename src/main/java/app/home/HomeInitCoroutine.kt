/*
 * Watches the preference DataStore and hands each changed unread count to the view model through a
 * StateCollector of kind 28.
 */
package app.home

import androidx.databinding.StateCollector
import app.auth2.AppServices
import app.data.PreferenceKeys
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** The chats tile shows the unread total that the last unread-count load cached. */
class HomeInitCoroutine(private val viewModel: HomeViewModel, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without the preference store, the coroutine ends and collects nothing.
        val preferences = AppServices.preferenceKeys ?: return
        @Suppress("UNCHECKED_CAST")
        val data = (preferences.preferences as androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>).data
        // A missing key counts as 0. Repeats are dropped, so 3, 3, 5 arrives as 3, 5.
        data.map { it[PreferenceKeys.KEY_UNREAD_COUNT] ?: 0 }
            .distinctUntilChanged()
            .collect(StateCollector(28, viewModel))
    }
}
