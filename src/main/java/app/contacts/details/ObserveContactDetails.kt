/*
 * Runs as a coroutine body that reads the view model's state through IndexedFlowDelegate at index
 * 0 and passes each value it emits to CustomFieldsUpdateContinuation.
 */
package app.contacts.details

import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/** Puts the filled-in custom fields into the list. */
class CustomFieldsCollector(
    private val fragment: ContactDetailsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * collectLatest cancels a handler call that is still running when a newer value arrives, so
     * only the most recent value's handling completes.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        IndexedFlowDelegate(fragment.createViewModel().state, 0)
            .collectLatest(CustomFieldsUpdateContinuation(fragment, null) as suspend (Any?) -> Unit)
    }
}
