package app.contacts.select

import com.obbefen.app.contacts_lists.contacts.select.SelectMyContactsFragment
import kotlinx.coroutines.flow.collectLatest

internal suspend fun selectMyContactsWatcherTask(fragment: SelectMyContactsFragment) {
    // Only SelectContact events send a result, carrying the event's countryIso; other events are
    // ignored.
    fragment.vm.uiEvents.collectLatest { event ->
        if (event is SelectMyContactUiEvent.SelectContact) {
            fragment.sendBackResult(event.countryIso)
        }
    }
}
