/*
 * Runs ChatLoadTask for this chat on the load use case's dispatcher and suspends until it
 * finishes.
 */
package app.chat.ui

import app.usecase.ChatLoadTask
import kotlinx.coroutines.withContext

internal suspend fun ChatViewModel.chatLoadCoroutine() {
    withContext(loadChatUseCase.dispatcher, ChatLoadTask(loadChatUseCase, chatId, null))
}
