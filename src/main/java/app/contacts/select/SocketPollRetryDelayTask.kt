/*
 * Does the same steps as socketPollDelayTask: one empty PagingData emission, then a 50 millisecond
 * pause.
 */
package app.contacts.select

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import androidx.paging.PagingData

internal suspend fun FlowCollector<PagingData<Any>>.socketPollRetryDelayTask(): Unit {
    emit(PagingData.empty())
    delay(50)
}
