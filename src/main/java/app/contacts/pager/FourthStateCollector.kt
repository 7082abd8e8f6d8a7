package app.contacts.pager

import com.obbefen.app.contacts_lists.ContactsPagerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class FourthStateCollector(private val fragment: ContactsPagerFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A new primaryState emission cancels any unfinished refresh from the previous one.
        fragment.contactsDelegate.primaryState.collectLatest(ListRefreshCoroutine(fragment))
    }
}
