package app.chat.ui

import com.obbefen.app.chats.chat.ChatFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/*
 * The chat screen's collectors that GLUE ScopedLaunchTask 5 launches once the screen is started:
 * the messages' count refreshes the menu, the selected messages the toolbar, the selection mode
 * the search item.
 */

@Suppress("UNCHECKED_CAST")
internal fun chatAction(coroutine: Any): suspend (Any?) -> Unit = coroutine as suspend (Any?) -> Unit

class ChatWatchCoroutine(val fragment: ChatFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = chatWatchCoroutine(fragment)
}

class ChatFlowCollector(val fragment: ChatFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = chatFlowCollector(fragment)
}

class ChatQueueCollector(val fragment: ChatFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = chatQueueCollector(fragment)
}

/*
 * The chat actions ChatFragmentTask launches in the chat view model's scope, with the handler
 * that reports their result on the screen.
 */

class PageLoadCoroutine(val viewModel: ChatViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.pageLoadCoroutine()
}

class ResultDispatchCoroutine(val viewModel: ChatViewModel, val onResult: (Result) -> Unit, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.resultDispatchCoroutine(onResult)
}

class ChatRequestCoroutine(val viewModel: ChatViewModel, val onResult: (Result) -> Unit, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.chatRequestCoroutine(onResult)
}

class ChatReopenedCoroutine(val viewModel: ChatViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.chatReopenedCoroutine()
}
