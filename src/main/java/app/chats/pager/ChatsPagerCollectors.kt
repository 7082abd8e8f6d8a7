package app.chats.pager

import androidx.lifecycle.withStarted
import app.di.ScopedLaunchTask
import com.obbefen.app.chats.main.ChatsPagerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlin.coroutines.Continuation

/*
 * The chats pager's collectors. Once the pager is started, ScopedLaunchTask kind 7 launches one
 * collector per flow of the two tabs' view models (primary: open chats, secondary: closed ones):
 * the selection mode goes to the pager's select mode, the selected chats to the subtitle and
 * menu, and whether the list holds chats to the menu.
 */

/** Started from the pager's constructor: waits for STARTED, then launches the six collectors. */
class ChatsPagerStartJob(val fragment: ChatsPagerFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.lifecycle.withStarted { ScopedLaunchTask(scope, 7, fragment).invoke() }
    }
}

@Suppress("UNCHECKED_CAST")
private fun action(coroutine: Any): suspend (Any?) -> Unit = coroutine as suspend (Any?) -> Unit

class PrimaryStateCollector(val fragment: ChatsPagerFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.getActiveModel().selectionFlow.collectLatest(action(ConversationRefreshCoroutine(fragment, null)))
}

class PrimaryItemsCollector(val fragment: ChatsPagerFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.getActiveModel().itemsFlow.collectLatest(action(ChatsListRefreshCoroutine(fragment, null)))
}

class PrimaryEventsCollector(val fragment: ChatsPagerFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.getActiveModel().nonEmpty.collectLatest(action(MenuInvalidateCoroutine(fragment, null)))
}

class SecondaryStateCollector(val fragment: ChatsPagerFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.getClosedModel().selectionFlow.collectLatest(action(ConversationReloadCoroutine(fragment, null)))
}

class SecondaryItemsCollector(val fragment: ChatsPagerFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.getClosedModel().itemsFlow.collectLatest(action(ChatsListReloadCoroutine(fragment, null)))
}

class SecondaryEventsCollector(val fragment: ChatsPagerFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.getClosedModel().nonEmpty.collectLatest(action(MenuRefreshCoroutine(fragment, null)))
}
