/*
 * Watches the view model's date range, reduces it to the start and end pair, and hands each new
 * pair to ChatMessagesRefresherCollector. Repeats of the same pair are dropped, and collectLatest
 * cancels handling of an older pair when a newer one arrives.
 */
package app.chat.messages

import com.obbefen.app.chats.chat_messages.ChatMessagesFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class ChatMessagesRefresher(private val fragment: ChatMessagesFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dateRange = fragment.viewModel.selectionState2
        dateRange
            .map { state -> state.startPeriod to state.endPeriod }
            .distinctUntilChanged()
            .collectLatest(ChatMessagesRefresherCollector(fragment))
    }
}
