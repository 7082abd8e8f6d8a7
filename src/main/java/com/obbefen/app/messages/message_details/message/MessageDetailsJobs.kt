package com.obbefen.app.messages.message_details.message

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withCreated
import androidx.navigation.fragment.findNavController
import app.recipients.AppContainer
import com.obbefen.app.core.socket.SocketService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import obbefen.com.textmagicmessenger.R
import util.findToolbar
import kotlin.coroutines.Continuation

/**
 * Launched in the fragment's own scope: once the fragment is created, every message event of the
 * live socket reloads the message (the placeholder stays as it is).
 */
class LifecycleCollector(private val fragment: MessageDetailsFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.lifecycle.withCreated {
            scope.launch {
                AppContainer.get().events.filter { it.type in SocketService.messageEvents }
                    .collectLatest { fragment.createViewModel().setLoading(null) }
            }
        }
    }
}

/**
 * Launched in the view's scope: while the view is started, each state sets the title once the
 * message has loaded (received or sent message) and rebuilds the menu; a failed load or a deleted
 * message closes the screen.
 */
class ViewLifecycleCollector(private val fragment: MessageDetailsFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            fragment.createViewModel().uiState.collectLatest { state ->
                val current = fragment.createViewModel().uiState.value
                if (current.loadingResult.isSuccess()) {
                    val title = if (current.isReply) R.string.messages_received_message else R.string.messages_sent_message
                    fragment.findToolbar()?.title = fragment.getString(title)
                }
                fragment.activity?.invalidateOptionsMenu()
                if (state.loadingResult.isError() || state.isDeleted) fragment.findNavController().navigateUp()
            }
        }
    }
}
