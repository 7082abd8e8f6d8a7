/*
 * Runs AutocompleteLoadLauncher while the fragment is at least STARTED; repeatOnLifecycle cancels
 * that block when the fragment drops below STARTED and starts it again on the next start.
 */
package app.contacts.autocomplete

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.contacts_lists.mixed.autocomplete.AutocompleteFragment
import kotlinx.coroutines.CoroutineScope

class AutocompleteLifecycleCollector(private val fragment: AutocompleteFragment, completion: kotlin.coroutines.Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) =
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        (AutocompleteLoadLauncher(fragment, null) as suspend CoroutineScope.() -> Unit)()
    }
}
