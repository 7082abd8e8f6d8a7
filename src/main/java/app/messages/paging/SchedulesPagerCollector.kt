package app.messages.paging

import androidx.lifecycle.Lifecycle
import app.work.store.f_2
import com.obbefen.app.messages.schedules.SchedulesPagerFragment
import kotlinx.coroutines.CoroutineScope

internal class SchedulesPagerCollector(private val fragment: SchedulesPagerFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The view's lifecycle owner is passed with STARTED, not the fragment itself.
        f_2.x0(fragment.viewLifecycleOwner, Lifecycle.State.STARTED,
            SchedulesPagerLifecycle(fragment, null))
    }
}
