package historypager

import com.obbefen.app.messages.history.HistoryPagerFragment
import kotlinx.coroutines.flow.collectLatest

/** Active history secondary event collector. */
suspend fun HistoryPagerFragment.collectActiveSecondary() {
  // Only the newest value is fully handled; earlier handling is cancelled.
  w().q.collectLatest(PagerValueUpdateCollector(this))
}
