/*
 * Closes this chat through the close use case and clears loading. Then, on the main thread, it
 * hands the result and callback to delayedResultDispatchJob.
 */
package app.chat.ui

import app.pages.invoke

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChatViewModel.resultDispatchCoroutine(
    artificialDelay: (Result) -> Unit
) {
    val paramCallback = closeChatsUseCase(false, intArrayOf(chatId))

    setLoading(false)

    withContext(Dispatchers.Main) {
        delayedResultDispatchJob(artificialDelay, paramCallback)
    }
}
