/*
 * Passes each itemsFlow value from the received view model to PagerListMenuRefreshJob; a newer
 * value cancels the unfinished previous call.
 */
package historypager

import com.obbefen.app.messages.history.HistoryPagerFragment
import kotlinx.coroutines.flow.collectLatest

/** Active history primary event collector. */
suspend fun HistoryPagerFragment.collectActivePrimary() {
  getReceivedViewModel().itemsFlow.collectLatest(PagerListMenuRefreshJob(this, null) as suspend (Any?) -> Unit)
}
