/*
 * Hands each nonEmpty value from the sent view model to PagerBooleanMenuRefresher, cancelling any
 * unfinished call when a newer value arrives.
 */
package historypager

import com.obbefen.app.messages.history.HistoryPagerFragment
import kotlinx.coroutines.flow.collectLatest

/** Historical tertiary event collector. */
suspend fun HistoryPagerFragment.collectHistoryTertiary() {
  getSentViewModel().nonEmpty.collectLatest(PagerBooleanMenuRefresher(this, null) as suspend (Any?) -> Unit)
}
