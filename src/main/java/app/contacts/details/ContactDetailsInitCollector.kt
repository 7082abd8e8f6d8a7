/*
 * Watches the view model's UI state for changes to loadContactResult and hands each distinct value
 * to ResultErrorContinuation. collectLatest cancels a handler that is still running when a newer
 * result arrives.
 */
package app.contacts.details

import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** Leaves the screen when the contact cannot be loaded and none is stored. */
class ContactDetailsInitCollector(
    private val fragment: ContactDetailsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The cast lets the continuation object act as the collect action, so it must accept any
        // loadContactResult value.
        @Suppress("UNCHECKED_CAST")
        fragment.createViewModel().uiState
            .map { state -> state.loadContactResult }
            .distinctUntilChanged()
            .collectLatest(ResultErrorContinuation(fragment, null) as suspend (Any?) -> Unit)
    }
}
