/*
 * Emits one empty PagingData, so a paging flow started with it shows an empty message list before
 * results arrive.
 */
package app.chat.messages

import androidx.paging.PagingData
import com.obbefen.app.core.entity.ChatMessage
import kotlinx.coroutines.flow.FlowCollector

class BackgroundCollector : suspend (FlowCollector<PagingData<ChatMessage>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<PagingData<ChatMessage>>) {
        collector.emit(PagingData.empty())
    }
}
