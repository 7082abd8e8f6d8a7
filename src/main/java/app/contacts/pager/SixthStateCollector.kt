/*
 * Collects the contacts delegate's countState and passes each collected value to a single
 * MenuItemCoroutine created for the fragment.
 */
package app.contacts.pager

import com.obbefen.app.contacts_lists.ContactsPagerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class SixthStateCollector(private val fragment: ContactsPagerFragment, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        // collectLatest cancels an unfinished handler run whenever a newer count value comes in.
        fragment.contactsDelegate.countState.collectLatest(MenuItemCoroutine(fragment, null) as suspend (Any?) -> Unit)
    }
}
