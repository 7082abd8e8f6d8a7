/*
 * Collects the view model's UI state and renders each value through BulkStateHandler, cancelling
 * an unfinished render when a newer state arrives.
 */
package app.bulkmessage

import com.obbefen.app.messages.message_details.bulk.BulkMessageDetailsFragment
import kotlinx.coroutines.flow.collectLatest

internal class BulkStateCollector(
    private val fragment: BulkMessageDetailsFragment
) {
    suspend operator fun invoke() {
        fragment.createViewModel().mutableUiState.collectLatest { BulkStateHandler(fragment).invoke(it) }
    }
}
