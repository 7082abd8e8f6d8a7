package app.messages.paging

import androidx.lifecycle.Lifecycle
import app.work.store.f_2
import kotlinx.coroutines.CoroutineScope

internal class ViewLifecycleCollector(private val owner: ScheduleFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The view lifecycle owner is passed with STARTED, not the fragment.
        f_2.x0(owner.viewLifecycleOwner, Lifecycle.State.STARTED, ScheduleLifecycleCollector(owner, null))
    }
}
