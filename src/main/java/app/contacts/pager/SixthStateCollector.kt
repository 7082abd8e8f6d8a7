package app.contacts.pager

import com.obbefen.app.contacts_lists.ContactsPagerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class SixthStateCollector(private val fragment: ContactsPagerFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only the newest stateFlow value reaches the handler; earlier runs are cancelled.
        fragment.contactsDelegate.stateFlow.collectLatest(MenuItemCoroutine(fragment))
    }
}
