/*
 * Sets this chat's muted flag through the mute use case on its dispatcher, passing blocked along
 * unchanged, then clears loading. After 250 ms on the main thread, it delivers the result to the
 * callback.
 */
package app.chat.ui

import app.usecase.setBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChatViewModel.pagedResultCoroutine(
    muted: Boolean,
    blocked: Int?,
    artificialDelay: (Result) -> Unit
) {
    val paramCallback = withContext(
        muteChatsUseCase.dispatcher
    ) { muteChatsUseCase.setBoolean(false, muted, intArrayOf(chatId), blocked) }

    setLoading(false)

    withContext(Dispatchers.Main) {
        delayedResultCoroutine(artificialDelay, paramCallback)
    }
}
