/*
 * Hands each itemsFlow value from the sent view model to PagerListMenuRefresher; newer values
 * cancel unfinished calls.
 */
package historypager

import com.obbefen.app.messages.history.HistoryPagerFragment
import kotlinx.coroutines.flow.collectLatest

/** Historical primary event collector. */
suspend fun HistoryPagerFragment.collectHistoryPrimary() {
  getSentViewModel().itemsFlow.collectLatest(PagerListMenuRefresher(this, null) as suspend (Any?) -> Unit)
}
