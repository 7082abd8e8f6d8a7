/*
 * Reopens this chat with the reopen use case on its dispatcher, then clears the loading flag
 * before reporting the outcome. An error result is posted as an error, and a success posts a
 * pluralised "chat reopened" message.
 */
package app.chat.ui

import com.obbefen.app.core.entity.CoreMessage
import kotlinx.coroutines.withContext
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import obbefen.com.textmagicmessenger.R

internal suspend fun ChatViewModel.chatReopenedCoroutine() {
    val useCaseParams = withContext(
        reopenChatsUseCase.dispatcher,
        CountIndicesUseCase(false, reopenChatsUseCase, intArrayOf(chatId), null)
    )

    setLoading(false)

    if (useCaseParams is ErrorResult<*>) {
        postError(useCaseParams)
    }

    if (useCaseParams is SuccessResult<*>) {
        postMessage(
            CoreMessage(
                pluralsRes = R.plurals.chats_chatreopened,
                quantity = (useCaseParams.data as Int?) ?: 1
            )
        )
    }
}
