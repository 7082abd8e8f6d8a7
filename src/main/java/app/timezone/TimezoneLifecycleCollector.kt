/*
 * Ties the schedule dialog's child collectors to its view lifecycle. repeatOnLifecycle runs
 * LaunchChildrenCoroutine each time the view reaches STARTED and cancels it when the view stops.
 */
package app.timezone

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

internal suspend fun ScheduleDialogFragment.repeatTimezoneCollection(scope: CoroutineScope) {
    // The cast passes the coroutine object as the block that receives the lifecycle's scope.
    @Suppress("UNCHECKED_CAST")
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, LaunchChildrenCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
}

/** Launched from ScheduleDialogFragment.onViewCreated in the view's lifecycle scope. */
class ViewLifecycleCoroutine(private val fragment: ScheduleDialogFragment, completion: kotlin.coroutines.Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.repeatTimezoneCollection(scope)
}
