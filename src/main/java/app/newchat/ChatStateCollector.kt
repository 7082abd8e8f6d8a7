package app.newchat

import com.obbefen.app.newchat.NewChatFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Collects the [NewChatViewModel] state and handles the results.
 */
internal suspend fun NewChatFragment.collectChatState() {
    // A repeated result is handled once, and a newer result cancels a handler still running.
    formViewModel.state
        .map { it.result }
        .distinctUntilChanged()
        .collectLatest { result ->
            NewChatResultHandler(this).handle(result)
        }
}
