/*
 * Passes each countState value from the received view model to PagerIntMenuRefresher; a newer
 * value cancels the unfinished previous call.
 */
package historypager

import com.obbefen.app.messages.history.HistoryPagerFragment
import kotlinx.coroutines.flow.collectLatest

/** Active history tertiary event collector. */
suspend fun HistoryPagerFragment.collectActiveTertiary() {
  getReceivedViewModel().countState.collectLatest(PagerIntMenuRefresher(this, null) as suspend (Any?) -> Unit)
}
