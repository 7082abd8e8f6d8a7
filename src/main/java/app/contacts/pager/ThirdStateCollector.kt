/*
 * Collects the lists delegate's countState and hands each collected value to one
 * MenuInvalidateCoroutine created for the fragment.
 */
package app.contacts.pager

import com.obbefen.app.contacts_lists.ContactsPagerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class ThirdStateCollector(private val fragment: ContactsPagerFragment, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        // If a new count arrives while the handler is still running, collectLatest cancels that
        // run and starts over.
        fragment.listsDelegate.countState.collectLatest(MenuInvalidateCoroutine(fragment, null) as suspend (Any?) -> Unit)
    }
}
