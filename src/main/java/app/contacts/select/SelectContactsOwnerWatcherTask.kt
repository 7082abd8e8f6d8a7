package app.contacts.select

import com.obbefen.app.contacts_lists.contacts.select.SelectContactsFragment
import kotlinx.coroutines.flow.collectLatest

internal suspend fun selectContactsOwnerWatcherTask(fragment: SelectContactsFragment) {
    // Only RefreshList events act; all other ui events are consumed and dropped.
    fragment.vm.uiEvents.collectLatest { event ->
        if (event is NumbersUiEvent.RefreshList) {
            fragment.listAdapter.refresh()
        }
    }
}
