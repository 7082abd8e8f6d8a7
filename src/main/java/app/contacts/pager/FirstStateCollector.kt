/*
 * Collects the lists delegate's itemsFlow and passes each collected value to one
 * MenuRefreshCoroutine that is created for the fragment.
 */
package app.contacts.pager

import com.obbefen.app.contacts_lists.ContactsPagerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class FirstStateCollector(private val fragment: ContactsPagerFragment, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        // The same handler instance serves every value; collectLatest cancels its unfinished run
        // when a newer value is emitted.
        fragment.listsDelegate.itemsFlow.collectLatest(MenuRefreshCoroutine(fragment, null) as suspend (Any?) -> Unit)
    }
}
