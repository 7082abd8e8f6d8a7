package historypager

import com.obbefen.app.messages.history.HistoryPagerFragment
import kotlinx.coroutines.flow.collectLatest

/** Historical primary event collector. */
suspend fun HistoryPagerFragment.collectHistoryPrimary() {
  // collectLatest cancels the refresher still running for an older value.
  x().o.collectLatest(PagerListMenuRefresher(this))
}
