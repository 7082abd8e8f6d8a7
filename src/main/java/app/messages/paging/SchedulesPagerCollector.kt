/*
 * Runs SchedulesPagerLifecycle while the fragment's view lifecycle is at least STARTED, cancelling
 * it on stop and starting it again on the next start.
 */
package app.messages.paging

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.messages.schedules.SchedulesPagerFragment
import kotlinx.coroutines.CoroutineScope

internal class SchedulesPagerCollector(private val fragment: SchedulesPagerFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            SchedulesPagerLifecycle(fragment).invoke(this) }
    }
}
