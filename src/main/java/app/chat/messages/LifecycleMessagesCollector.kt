package app.chat.messages

import androidx.lifecycle.withStarted
import com.obbefen.app.chats.chat_messages.ChatMessagesFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LifecycleMessagesCollector(private val fragment: ChatMessagesFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Socket events are collected once the fragment is at least started
        fragment.withStarted {
            // The collector is launched in scope, so it runs until scope is cancelled, not only
            // while started.
            scope.launch(block = ChatSocketCollector(fragment))
        }
    }
}
