/*
 * Deletes the given chats on the delete use case's dispatcher, then updates the view model as the
 * close job does. It posts a plural "deleted" message with a count that defaults to 1.
 */
package app.chat

import app.auth2.SelectionMode as Mode
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.CoreMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import obbefen.com.textmagicmessenger.R

class DeleteChatJob(val mViewModel: ChatsViewModel, val chatIds: IntArray?): suspend (CoroutineScope) -> Unit {
    constructor(mViewModel: ChatsViewModel, chatIds: IntArray?, completion: kotlin.coroutines.Continuation<*>?) : this(mViewModel, chatIds)

    override suspend fun invoke(scope: CoroutineScope) {
        val delete = mViewModel.deleteChatsUseCase
        val forceSync = mViewModel.forceSync
        // True for every list type except "type_closed".
        val notClosed = mViewModel.type != "type_closed"
        // Only the use case runs on its dispatcher; the view model updates after it run back in
        // the caller's context.
        val result = withContext(delete.dispatcher) {
            delete.invoke(
                forceSync,
                notClosed, chatIds
            )
        }
        mViewModel.isPlaceholderVisible = false
        mViewModel.mode = Mode.OFF
        if (result is ErrorResult<*>) mViewModel.postError(result)
        if (result is SuccessResult<*>) mViewModel.postMessage(
            CoreMessage(pluralsRes = R.plurals.chats_chatdeleted, quantity = result.data as Int?
                    ?: 1)
        )
    }
}
