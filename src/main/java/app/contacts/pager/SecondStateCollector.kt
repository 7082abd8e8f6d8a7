/*
 * Collects the lists delegate's selectionFlow and hands each collected value to one
 * StateCollectorCoroutine created for the fragment.
 */
package app.contacts.pager

import com.obbefen.app.contacts_lists.ContactsPagerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class SecondStateCollector(private val fragment: ContactsPagerFragment, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        // A new value makes collectLatest cancel any run of the handler that has not yet finished.
        fragment.listsDelegate.selectionFlow.collectLatest(StateCollectorCoroutine(fragment, null) as suspend (Any?) -> Unit)
    }
}
