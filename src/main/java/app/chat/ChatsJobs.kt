package app.chat

import app.dispatch2.runWithDispatcher
import app.pages.run
import app.auth2.SelectionMode
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.CoreMessage
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import obbefen.com.textmagicmessenger.R

/*
 * The chat list's bulk actions that have no job of their own in the tree. Like CloseChatJob they
 * act on the selected chats (ids null: all of them), then end the selection and the progress,
 * and report an error or, where the app has a message for it, the count.
 */

private fun ChatsViewModel.finish(result: Result<*>, pluralsRes: Int?) {
    setLoading(false)
    mode = SelectionMode.OFF
    if (result is ErrorResult<*>) postError(result)
    if (result is SuccessResult<*> && pluralsRes != null) {
        postMessage(CoreMessage(pluralsRes = pluralsRes, quantity = result.data as Int? ?: 1))
    }
}

private suspend fun ChatsViewModel.runOn(
    dispatcher: kotlin.coroutines.CoroutineContext,
    ids: IntArray?,
    action: suspend (all: Int, ids: IntArray?) -> Unit,
): Result<*> = withContext(dispatcher) {
    try {
        action(if (forceSync) 1 else 0, ids)
        SuccessResult(if (!forceSync && ids != null) ids.size else 2)
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
}

class MarkUnreadAction(val viewModel: ChatsViewModel, val chatIds: IntArray?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.finish(viewModel.markAsReadUseCase.runWithDispatcher(viewModel.forceSync, chatIds, false), null)
    }
}

class PinAction(val viewModel: ChatsViewModel, val chatIds: IntArray?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.finish(viewModel.pinChatsUseCase.run(viewModel.forceSync, chatIds), null)
    }
}

class UnpinAction(val viewModel: ChatsViewModel, val chatIds: IntArray?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val useCase = viewModel.unpinChatsUseCase
        viewModel.finish(viewModel.runOn(useCase.dispatcher, chatIds) { all, ids -> useCase.scope.clearChats(all, ids) }, null)
    }
}

class ReopenAction(val viewModel: ChatsViewModel, val chatIds: IntArray?) : suspend (CoroutineScope) -> Unit {
    constructor(viewModel: ChatsViewModel, chatIds: IntArray?, completion: kotlin.coroutines.Continuation<*>?) : this(viewModel, chatIds)

    override suspend fun invoke(scope: CoroutineScope) {
        val useCase = viewModel.reopenChatsUseCase
        viewModel.finish(viewModel.runOn(useCase.dispatcher, chatIds) { all, ids -> useCase.scope.reopenChats(all, ids) }, R.plurals.chats_chatreopened)
    }
}

/** Mutes the selected chats for the chosen hours (sent as minutes; null: until unmuted), or unmutes them (mute 0). */
class MuteChatsJob(val viewModel: ChatsViewModel, val chatIds: IntArray?, val mute: Int?, val hours: Int?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val useCase = viewModel.muteChatsUseCase
        val result = viewModel.runOn(useCase.dispatcher, chatIds) { all, ids ->
            if (mute == 0) useCase.scope.updateMessages(all, ids) else useCase.scope.markMessagesRead(all, ids, hours?.let { it * 60 })
        }
        viewModel.finish(result, R.plurals.chats_chatnotifysaved)
    }
}
