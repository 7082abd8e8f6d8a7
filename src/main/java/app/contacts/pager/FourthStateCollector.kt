/*
 * Collects the contacts delegate's itemsFlow and feeds each collected value to one
 * ListRefreshCoroutine created for the fragment.
 */
package app.contacts.pager

import com.obbefen.app.contacts_lists.ContactsPagerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class FourthStateCollector(private val fragment: ContactsPagerFragment, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        // Because collectLatest is used, a slow handler run is cancelled instead of delaying newer
        // values.
        fragment.contactsDelegate.itemsFlow.collectLatest(ListRefreshCoroutine(fragment, null) as suspend (Any?) -> Unit)
    }
}
