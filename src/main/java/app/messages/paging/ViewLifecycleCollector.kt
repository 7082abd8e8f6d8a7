/*
 * Runs LaunchLoadLambda each time the fragment's view lifecycle reaches STARTED, cancelling it
 * when the view stops.
 */
package app.messages.paging

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

internal class ViewLifecycleCollector(private val owner: ScheduleFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        owner.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, LaunchLoadLambda(owner, null) as suspend CoroutineScope.() -> Unit)
    }
}
