package app.contacts.sync

import androidx.paging.PagingData
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<PagingData<Any>>.DelayedJob() {
  // Emits an empty page first, then waits briefly
  emit(PagingData.empty())
  // Suspends 50 ms after the empty page before returning.
  delay(50)
}
