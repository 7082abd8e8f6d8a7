/*
 * Watches the UI state's imagePreview and passes each distinct value to AvatarLoadContinuation, so
 * the avatar is redone only when that value changes.
 */
package app.contacts.details

import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** Shows the contact's photo, or its initials, whenever the photo address changes. */
class AvatarCollector(
    private val fragment: ContactDetailsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * collectLatest cancels an avatar load that is still running when a newer preview value
     * arrives, so a stale load is abandoned.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The cast turns the continuation object into the collect action for imagePreview values.
        @Suppress("UNCHECKED_CAST")
        fragment.createViewModel().uiState
            .map { state -> state.imagePreview }
            .distinctUntilChanged()
            .collectLatest(AvatarLoadContinuation(fragment, null) as suspend (Any?) -> Unit)
    }
}
