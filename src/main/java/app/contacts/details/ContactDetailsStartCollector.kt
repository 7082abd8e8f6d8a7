package app.contacts.details

import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal suspend fun contactDetailsStartCollector(fragment: ContactDetailsFragment) {
    // Only avatar changes pass; repeats are skipped and a newer avatar cancels an unfinished load.
    fragment.createViewModel().uiState
        .map { state -> state.avatar }
        .distinctUntilChanged()
        .collectLatest { value ->
            avatarLoadContinuation(fragment, value)
        }
}
