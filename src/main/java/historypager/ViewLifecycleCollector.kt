/*
 * Runs PagerJobLauncher each time the view lifecycle reaches STARTED and cancels it below STARTED;
 * suspends until the lifecycle is destroyed.
 */
package historypager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import com.obbefen.app.messages.history.HistoryPagerFragment

/** Registers event collection with view lifecycle. */
suspend fun HistoryPagerFragment.collectViewLifecycle() {
  viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, PagerJobLauncher(this, null) as suspend CoroutineScope.() -> Unit)
}
