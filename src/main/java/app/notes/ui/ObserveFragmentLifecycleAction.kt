package app.notes.ui

import androidx.lifecycle.withStarted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Starts fetching the settings in the given scope once the fragment is at least STARTED.
internal suspend fun MessagePreviewItemFragment.observeFragmentLifecycle(scope: CoroutineScope) {
    lifecycle.withStarted {
        // The block cannot suspend, so fetching is launched in scope instead.
        scope.launch { fetchSettings() }
    }
}

/** Launched from MessagePreviewItemFragment's constructor in its lifecycle scope. */
class ObserveFragmentLifecycleAction(private val fragment: MessagePreviewItemFragment, completion: kotlin.coroutines.Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.observeFragmentLifecycle(scope)
}
