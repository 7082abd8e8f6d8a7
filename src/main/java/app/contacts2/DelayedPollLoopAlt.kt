/*
 * Sends a single empty PagingData to the given collector and then waits 50 milliseconds before
 * finishing.
 */
package app.contacts2

import androidx.paging.PagingData
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import androidx.paging.PagingData as PagingDataProvider

suspend fun DelayedPollLoopAlt(value: FlowCollector<PagingData<Any>>) {
    value.emit(PagingDataProvider.empty())
    delay(50)
}
