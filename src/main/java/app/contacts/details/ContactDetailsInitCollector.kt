package app.contacts.details

import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal suspend fun contactDetailsInitCollector(fragment: ContactDetailsFragment) {
    // Reacts only to contact changes; an equal contact re-emitted with other state changes is
    // skipped.
    fragment.createViewModel().uiState
        .map { state -> state.contact }
        .distinctUntilChanged()
        .collectLatest { value ->
            resultErrorContinuation(fragment, value)
        }
}
