/*
 * For a non-null chat id, rewrites the state's status with the same chat and a blocked flag that
 * is true when the lookup returns any data.
 */
package app.chat.ui

import app.chat.contact.ChatLoadState

import kotlinx.coroutines.flow.update

suspend fun markChatLoadedJob(chatId: String?, viewModel: ChatViewModel) {
        if (chatId != null) {
            val initResult = viewModel.isPhoneBlockedUseCase(chatId)
            val isPhoneBlocked = initResult.data != null
            viewModel._state.update {
                it.copy(status = ChatLoadState(it.status.chat, isPhoneBlocked))
            }
        }
    }
