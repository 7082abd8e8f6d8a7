/*
 * Emits an empty PagingData to the collector, then suspends 50 ms before returning.
 */
package app.messages.sent

import androidx.paging.PagingData
import com.obbefen.app.core.entity.Message
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class PollingTask(private val collector: FlowCollector<PagingData<Message>>) {
    suspend fun run() {
        collector.emit(PagingData.empty())
        delay(50)
    }
}
