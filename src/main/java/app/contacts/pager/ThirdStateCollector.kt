package app.contacts.pager

import com.obbefen.app.contacts_lists.ContactsPagerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class ThirdStateCollector(private val fragment: ContactsPagerFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only the latest stateFlow value is handled; slower earlier handlers get cancelled.
        fragment.listsDelegate.stateFlow.collectLatest(MenuInvalidateCoroutine(fragment))
    }
}
