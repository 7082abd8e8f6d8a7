/*
 * Passes each selectionFlow value from the sent view model to PagerUpdateCollector; a newer value
 * cancels the unfinished previous call.
 */
package historypager

import com.obbefen.app.messages.history.HistoryPagerFragment
import kotlinx.coroutines.flow.collectLatest

/** Historical secondary event collector. */
suspend fun HistoryPagerFragment.collectHistorySecondary() {
  getSentViewModel().selectionFlow.collectLatest(PagerUpdateCollector(this, null) as suspend (Any?) -> Unit)
}
