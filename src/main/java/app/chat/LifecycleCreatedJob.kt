/*
 * Suspends until the fragment's lifecycle is at least CREATED, then runs ChatsActionLambda with
 * this scope, the fragment and 1.
 */
package app.chat

import app.chat.ChatsFragment as SimpMessagingChatsFragment
import androidx.lifecycle.withCreated
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LifecycleCreatedJob(val fragment: SimpMessagingChatsFragment): suspend (CoroutineScope) -> Unit {
    constructor(fragment: SimpMessagingChatsFragment, completion: kotlin.coroutines.Continuation<*>?) : this(fragment)

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.lifecycle.withCreated(ChatsActionLambda(scope, fragment, 1))
    }
}
