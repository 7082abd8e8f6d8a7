/*
 * Waits briefly after each paging load state it receives, then, if the fragment is still attached,
 * posts a scroll to the bottom onto the recycler view's queue.
 */
package app.chat.messages

import androidx.paging.CombinedLoadStates
import com.obbefen.app.chats.chat_messages.ChatMessagesFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class ChatFragmentCollector(private val fragment: ChatMessagesFragment) : FlowCollector<CombinedLoadStates> {

    suspend fun scrollAfterDelay() {
        delay(150)
        // The fragment may be detached during the 150 ms wait, and then no scroll is posted.
        if (!fragment.isAdded) return

        fragment.binding.recyclerView.post { fragment.scrollToBottom() }
    }

    override suspend fun emit(value: CombinedLoadStates) {
        scrollAfterDelay()
    }
}
