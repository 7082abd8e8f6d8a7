/*
 * Deletes this chat on the delete use case's dispatcher and clears loading. Then, on the main
 * thread, it waits 250 ms before handing the result to the callback.
 */
package app.chat.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChatViewModel.chatRequestCoroutine(
    artificialDelay: (Result) -> Unit
) {
    val paramArray = intArrayOf(chatId)
    val paramCallback = withContext(
        deleteChatsUseCase.dispatcher,
        MessageRequest(false, true, deleteChatsUseCase, paramArray, null)
    )

    // Loading is reset before the 250 ms wait, not after the callback runs.
    setLoading(false)

    withContext(Dispatchers.Main) {
        delayedResultCoroutine(artificialDelay, paramCallback)
    }
}
