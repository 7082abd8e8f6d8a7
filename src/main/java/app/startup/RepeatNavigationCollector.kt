/*
 * Collects uiState only while the activity is at least STARTED, cancels the collection below that
 * state, and restarts it on each return to STARTED.
 */
package app.startup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.MainActivity

suspend fun repeatNavigationEvents(activity: MainActivity) {
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectNavigationEvents(activity)
    }
}
