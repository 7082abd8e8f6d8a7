package app.messages.details

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withStarted
import androidx.navigation.fragment.findNavController
import app.recipients.AppContainer
import com.obbefen.app.messages.message_details.message.MessageDetailsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import obbefen.com.textmagicmessenger.R
import util.findToolbar
import kotlin.coroutines.Continuation

/**
 * Launched in the fragment's lifecycle scope when it is built: once the fragment is started, every
 * live-socket event reloads the details without touching the placeholder.
 */
class LifecycleCollector(private val fragment: MessageDetailsFragment, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.lifecycle.withStarted {
            scope.launch { ConnectionStateCollector(fragment, null).invoke(this) }
        }
    }
}

/** Every live-socket event reloads the details; the placeholder stays as it is. */
class ConnectionStateCollector(private val fragment: MessageDetailsFragment, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppContainer.getInstance().events.collect { fragment.createViewModel().setLoading(null) }
    }
}

/**
 * Launched for each view: while the view is started, every screen state updates the title and
 * the menu, and a failed load or a deleted message leaves the screen.
 */
class ViewLifecycleCollector(private val fragment: MessageDetailsFragment, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            fragment.createViewModel().uiState.collectLatest { state -> fragment.onDetailsState(state) }
        }
    }
}

/** The title follows the loaded message (sent or received); the menu is rebuilt for every state. */
fun MessageDetailsFragment.onDetailsState(state: MessageDetailsUiState) {
    val current = createViewModel().uiState.value
    if (current.loadingResult.isSuccess) {
        val title = if (current.isReply) R.string.messages_received_message else R.string.messages_sent_message
        findToolbar()?.title = getString(title)
    }
    activity?.invalidateOptionsMenu()
    if (state.loadingResult.isError || state.isDeleted) {
        findNavController().popBackStack()
    }
}
