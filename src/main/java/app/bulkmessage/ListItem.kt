package app.bulkmessage

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Loads the session of the bulk message details view model (launched by its load). */
class ListItem(val viewModel: BulkMessageDetailsViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SessionDetailsLoader(viewModel).invoke()
    }
}
