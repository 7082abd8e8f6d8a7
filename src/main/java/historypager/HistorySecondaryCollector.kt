package historypager

import com.obbefen.app.messages.history.HistoryPagerFragment
import kotlinx.coroutines.flow.collectLatest

/** Historical secondary event collector. */
suspend fun HistoryPagerFragment.collectHistorySecondary() {
  // A newer value cancels the collector's work for the previous one.
  x().q.collectLatest(PagerUpdateCollector(this))
}
