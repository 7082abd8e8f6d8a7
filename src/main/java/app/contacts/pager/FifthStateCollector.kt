package app.contacts.pager

import com.obbefen.app.contacts_lists.ContactsPagerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class FifthStateCollector(private val fragment: ContactsPagerFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collectLatest drops the in-progress handler whenever secondaryState emits a newer value.
        fragment.contactsDelegate.secondaryState.collectLatest(ModeCollectorCoroutine(fragment))
    }
}
