/*
 * Collects the contacts delegate's selectionFlow and hands each collected value to a single
 * ModeCollectorCoroutine created once for the fragment.
 */
package app.contacts.pager

import com.obbefen.app.contacts_lists.ContactsPagerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class FifthStateCollector(private val fragment: ContactsPagerFragment, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        // collectLatest cancels the handler's unfinished run as soon as a newer value arrives, so
        // only the latest value's run can finish.
        fragment.contactsDelegate.selectionFlow.collectLatest(ModeCollectorCoroutine(fragment, null) as suspend (Any?) -> Unit)
    }
}
