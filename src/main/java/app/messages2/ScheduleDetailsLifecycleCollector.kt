/*
 * While the fragment's view is at least STARTED, this launches a child coroutine that collects the
 * schedule details state. Leaving STARTED cancels it, and reaching STARTED again relaunches it.
 */
package app.messages2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.messages.message_details.schedule.ScheduleDetailsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

class ScheduleDetailsLifecycleCollector(private val fragment: ScheduleDetailsFragment, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
override suspend fun invoke(scope: CoroutineScope) = with(fragment) {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // launch returns at once, so each STARTED pass keeps only this one collector running.
        launch { ScheduleDetailsStateCollector() }
    }
}
}
