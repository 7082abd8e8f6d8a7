package app.chat.ui

import app.chat.ChatTexts
import app.recipients.AppContainer
import chatstate.ChatMenuState
import com.obbefen.app.chats.chat.ChatFragment
import com.obbefen.app.core.entity.Chat
import com.obbefen.app.core.entity.EntityType
import com.obbefen.app.core.entity.Recipient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlin.coroutines.Continuation

/*
 * The collectors ChatLaunchCoroutine starts each time the chat's view is started: the chat view
 * model's state into the menu and the composer's recipient, the composer's state into the screen,
 * and the live socket into a reload of the chat.
 */

@Suppress("UNCHECKED_CAST")
private fun updater(fragment: ChatFragment, type: Int): FlowCollector<Any?> = ChatUiUpdater(fragment, type) as FlowCollector<Any?>

/** The chat's number as the composer's one recipient: a reply goes to the number the chat is with. */
internal fun replyRecipient(chat: Chat): Recipient = Recipient(
    chat.phone, ChatTexts.title(chat), EntityType.REPLY.value, chat.id, null, null, null, null, isShared = null,
    qposition = null, rposition = null
)

/** The menu is redrawn when the chat loads or its closed, blocked or unsubscribed state changes. */
class ObserveChatStateJob(val fragment: ChatFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.createViewModel().uiState.map { ChatMenuState.of(it) }.distinctUntilChanged().collect(updater(fragment, 1))
}

/** The composer sends to the chat's number; until the chat is loaded it has no recipient. */
class ObserveChatUpdatesJob(val fragment: ChatFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.createViewModel().uiState.map { state -> state.chat?.let { replyRecipient(it) } }.distinctUntilChanged()
            .collect(updater(fragment, 3))
}

/** The composer's send result: an error is shown, a scheduled message leads to the scheduled list. */
class ChatStateCollector(val fragment: ChatFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.messageInputViewModel.state.map { it.sendMessageResult }.distinctUntilChanged()
            .collectLatest(chatAction(ChatResultHandler(fragment, null)))
}

/** The out-of-range notice above the composer shows while the composer's text is out of range. */
class ChatMessagesCollector(val fragment: ChatFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.messageInputViewModel.state.map { it.isOutOfRange }.distinctUntilChanged()
            .collectLatest(chatAction(ContactCountUpdater(fragment, null)))
}

/** Any live socket event reloads the chat while the fragment is added. */
class ChatSocketCoroutine(val fragment: ChatFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        AppContainer.get().socketEvents.filter { fragment.isAdded }.collectLatest(chatAction(SocketRespHandler(fragment, null)))
}
