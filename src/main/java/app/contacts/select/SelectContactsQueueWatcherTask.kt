package app.contacts.select

import com.obbefen.app.contacts_lists.contacts.select.SelectContactsFragment
import kotlinx.coroutines.flow.collectLatest

internal suspend fun selectContactsQueueWatcherTask(fragment: SelectContactsFragment) {
    // Only DeleteEventClicked events reach the fragment; other list events are ignored.
    fragment.vm.listEvents.collectLatest { event ->
        if (event is ListUiEvent.DeleteEventClicked) {
            fragment.onDeleteClicked(event.item)
        }
    }
}
