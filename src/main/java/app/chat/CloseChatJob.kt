/*
 * Closes the given chats through the view model's use case, then hides the placeholder and leaves
 * selection mode. It posts either the error or a plural "closed" message. The count comes from the
 * result data and is 1 when that data is null.
 */
package app.chat

import app.pages.run
import app.auth2.SelectionMode as Mode
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.CoreMessage
import kotlinx.coroutines.CoroutineScope
import obbefen.com.textmagicmessenger.R

class CloseChatJob(val mViewModel: ChatsViewModel, val chatIds: IntArray?): suspend (CoroutineScope) -> Unit {
    /**
     * The completion argument is ignored.
     */
    constructor(mViewModel: ChatsViewModel, chatIds: IntArray?, completion: kotlin.coroutines.Continuation<*>?) : this(mViewModel, chatIds)

    override suspend fun invoke(scope: CoroutineScope) {
        val result = mViewModel.closeChatsUseCase.run(mViewModel.forceSync, chatIds)
        mViewModel.isPlaceholderVisible = false
        mViewModel.mode = Mode.OFF
        if (result is ErrorResult<*>) mViewModel.postError(result)
        if (result is SuccessResult<*>) mViewModel.postMessage(
            CoreMessage(pluralsRes = R.plurals.chats_chatclosed, quantity = result.data as Int?
                    ?: 1)
        )
    }
}
