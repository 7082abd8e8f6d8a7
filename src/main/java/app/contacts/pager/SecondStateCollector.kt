package app.contacts.pager

import com.obbefen.app.contacts_lists.ContactsPagerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class SecondStateCollector(private val fragment: ContactsPagerFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each new secondaryState value cancels the previous handler before it finishes.
        fragment.listsDelegate.secondaryState.collectLatest(StateCollectorCoroutine(fragment))
    }
}
