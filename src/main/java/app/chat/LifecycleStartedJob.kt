/*
 * Suspends until the fragment reaches STARTED, then runs ChatsActionLambda with this scope, the
 * fragment and 0.
 */
package app.chat

import app.chat.ChatsFragment as SimpMessagingChatsFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LifecycleStartedJob(val fragment: SimpMessagingChatsFragment): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.lifecycle.withStateAtLeast(Lifecycle.State.STARTED, ChatsActionLambda(scope, fragment, 0))
    }
}
