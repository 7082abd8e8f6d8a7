package app.timezone

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

internal suspend fun ScheduleDialogFragment.repeatTimezoneCollection(scope: CoroutineScope) {
    // Tying collection to the view lifecycle means it runs only while the view is at least
    // STARTED, is cancelled on stop and restarts on the next start.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, TimezoneLifecycleLaunch(this, null))
}
