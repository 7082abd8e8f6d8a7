package app.bulkmessage

import androidx.navigation.fragment.findNavController
import app.recipients.AppContainer
import com.obbefen.app.messages.message_details.bulk.BulkMessageDetailsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The socket events the bulk details screen listens to (filtered by app.flow.RefreshTrigger). */
internal val AppContainer.sessionsInSocket get() = events

/** While the view is started: follows the view model's state. */
internal class StartedStateHandler(private val fragment: BulkMessageDetailsFragment) {
    operator fun invoke(scope: CoroutineScope) {
        scope.launch { BulkStateCollector(fragment).invoke() }
    }
}

/** Refreshes the menu for each state; a failed load or a deleted session closes the screen. */
internal class BulkStateHandler(private val fragment: BulkMessageDetailsFragment) {
    operator fun invoke(state: BulkMessageDetailsUiState) {
        fragment.activity?.invalidateOptionsMenu()
        if (state.loadingResult.isError() || state.isDeleted) fragment.findNavController().navigateUp()
    }
}

/**
 * The bulk details fragment's jobs as launchable blocks: kind 0 the socket refresh (fragment
 * scope), 1 the state collector (view scope).
 */
class BulkDetailsJob(private val fragment: BulkMessageDetailsFragment, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 0) LifecycleBulkCollector(scope, fragment).invoke() else ViewLifecycleStateCollector(fragment).invoke()
    }
}
