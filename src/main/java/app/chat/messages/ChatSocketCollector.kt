/*
 * Collects socket events from AppContainer and passes each one to the fragment's onSocketEvent.
 * Events that arrive while the fragment is not added are dropped. The second constructor ignores
 * its continuation argument.
 */
package app.chat.messages

import app.recipients.AppContainer
import com.obbefen.app.chats.chat_messages.ChatMessagesFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlin.coroutines.Continuation

class ChatSocketCollector(private val fragment: ChatMessagesFragment) : suspend (CoroutineScope) -> Unit {
    constructor(fragment: ChatMessagesFragment, completion: Continuation<*>?) : this(fragment)

    override suspend fun invoke(scope: CoroutineScope) {
        AppContainer.get().socketEvents
            .filter { fragment.isAdded }
            .collect { event ->
                fragment.onSocketEvent(event)
            }
    }
}
