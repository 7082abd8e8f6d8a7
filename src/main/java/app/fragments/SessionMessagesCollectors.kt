package app.fragments

import androidx.lifecycle.withStarted
import app.recipients.AppContainer
import com.obbefen.app.messages.session_messages.SessionMessagesFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

/**
 * Started with the session messages screen: once it is STARTED, SocketStartCoroutine runs in the
 * screen's scope.
 */
class LifecycleLaunchCoroutine(
    private val fragment: SessionMessagesFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.lifecycle.withStarted {
            scope.launch { SocketStartCoroutine(fragment, null).invoke(this) }
        }
    }
}

/** Each event of the live socket reloads the session's messages (their statuses change). */
class SocketStartCoroutine(
    private val fragment: SessionMessagesFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppContainer.getInstance().socketEvents.collect { fragment.listAdapter.refresh() }
    }
}
