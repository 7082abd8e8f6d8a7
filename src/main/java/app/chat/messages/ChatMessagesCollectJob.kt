/*
 * Scrolls the chat to the bottom after each finished refresh of the messages adapter by feeding
 * its load states into a ChatFragmentCollector.
 */
package app.chat.messages

import androidx.paging.LoadState
import com.obbefen.app.chats.chat_messages.ChatMessagesFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter

internal class ChatMessagesCollectJob(private val fragment: ChatMessagesFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val messages = fragment.chatMessagesAdapter.value
        // Only changes of the refresh state pass the first step, so append or prepend updates
        // during an idle refresh do not trigger another scroll.
        messages.loadStateFlow
            .distinctUntilChangedBy { it.refresh }
            .filter { it.refresh is LoadState.NotLoading }
            .collect(ChatFragmentCollector(fragment))
    }
}
