package app.chat.ui

import com.obbefen.app.chats.chat.ChatFragment
import kotlinx.coroutines.flow.collectLatest

internal suspend fun chatQueueCollector(
    f: ChatFragment
) {
    // A newer emission cancels a search menu update still running.
    f.messagesViewModel.reopenChatsUseCase.collectLatest(
        SearchMenuCoroutine(f, null)
    )
}
