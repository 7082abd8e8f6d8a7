/*
 * Marks this chat as read by invoking the mark-as-read use case with the chat's id.
 */
package app.chat.ui

import app.dispatch2.invoke

internal suspend fun ChatViewModel.pageLoadCoroutine() {
    markAsReadUseCase(false, intArrayOf(chatId), true)
}
