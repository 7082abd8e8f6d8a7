/*
 * Hands each selectionFlow value from the received view model to PagerValueUpdateCollector,
 * cancelling any unfinished call when a newer value arrives.
 */
package historypager

import com.obbefen.app.messages.history.HistoryPagerFragment
import kotlinx.coroutines.flow.collectLatest

/** Active history secondary event collector. */
suspend fun HistoryPagerFragment.collectActiveSecondary() {
  getReceivedViewModel().selectionFlow.collectLatest(PagerValueUpdateCollector(this, null) as suspend (Any?) -> Unit)
}
