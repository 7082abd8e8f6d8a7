/*
 * Turns each status chat from the view model's shared flow into a fragment action, skipping values
 * equal to the previous one.
 */
package app.chat.ui

import com.obbefen.app.chats.chat.ChatFragment
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

suspend fun observeChatStateJob(fragment: ChatFragment) {
    val viewModel = fragment.createViewModel()
    viewModel.sharedFlow
        .map {
            it.status.chat
        }
        .distinctUntilChanged()
        .collect {
            fragment.dispatchAction(it)
        }
}
