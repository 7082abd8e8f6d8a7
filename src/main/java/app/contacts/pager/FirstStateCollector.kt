package app.contacts.pager

import com.obbefen.app.contacts_lists.ContactsPagerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class FirstStateCollector(private val fragment: ContactsPagerFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collectLatest cancels a still-running handler when a newer primaryState value arrives.
        fragment.listsDelegate.primaryState.collectLatest(MenuRefreshCoroutine(fragment))
    }
}
