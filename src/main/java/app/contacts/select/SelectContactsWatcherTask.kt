package app.contacts.select

import com.obbefen.app.contacts_lists.contacts.select.SelectContactsFragment
import kotlinx.coroutines.flow.collectLatest

internal suspend fun selectContactsWatcherTask(fragment: SelectContactsFragment) {
    // Null events are skipped. collectLatest cancels a handler still running when a newer event
    // arrives.
    fragment.vm.defaultContactEvent.collectLatest { event ->
        event?.let {
            // The in-progress filter is cleared before the default contact is handled.
            fragment.vm.clearInProgressFilter()
            fragment.onDefaultContactClicked(fragment.requireArguments())
        }
    }
}
