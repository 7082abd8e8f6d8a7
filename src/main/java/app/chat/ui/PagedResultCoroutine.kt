package app.chat.ui

import app.usecase.CountItemsUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChatViewModel.pagedResultCoroutine(
    muted: Boolean,
    blocked: Int?,
    artificialDelay: (Result) -> Unit
) {
    // Runs on the mute use case's dispatcher with only this chat's id; blocked may be null.
    val paramCallback = withContext(
        muteChatsUseCase.dispatcher,
        CountItemsUseCase(false, muted, muteChatsUseCase, intArrayOf(chatId), blocked, null)
    )

    setLoading(false)

    withContext(Dispatchers.Main) {
        resultCallbackCoroutine(artificialDelay, paramCallback)
    }
}
