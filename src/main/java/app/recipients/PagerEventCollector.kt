/*
 * Collects the contacts model's itemsState and runs RecipientsPagerReloadCoroutine for each value;
 * collectLatest cancels a still-running call when a newer value arrives.
 */
package app.recipients

import com.obbefen.app.contacts_lists.mixed.recipients.RecipientsPagerFragment
import kotlinx.coroutines.flow.collectLatest

class PagerEventCollector(
    private val fragment: RecipientsPagerFragment
) {
    suspend fun collect() {
        @Suppress("UNCHECKED_CAST")
        fragment.contactsModel.itemsState.collectLatest(RecipientsPagerReloadCoroutine(fragment, null) as suspend (Any?) -> Unit)
    }
}
