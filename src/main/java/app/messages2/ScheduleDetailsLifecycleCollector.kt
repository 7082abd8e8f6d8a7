package app.messages2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.messages.message_details.schedule.ScheduleDetailsFragment

suspend fun ScheduleDetailsFragment.ScheduleDetailsLifecycleCollector() {
    // Runs while the view is at least STARTED, restarting after each stop and start.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        this.ChatHost(this@ScheduleDetailsLifecycleCollector)
    }
}
