/*
 * Collects the socket from AppContainer through MappedFlow with argument 3 and passes each value
 * to the activity's onSocketEvent.
 */
package app.startup

import app.flow.MappedFlow
import app.recipients.AppContainer

suspend fun socketStartCoroutine(owner: BaseActivity) {
    MappedFlow(AppContainer.get().socket, 3).collect { owner.onSocketEvent(it) }
}

class SocketStartCoroutine(private val owner: BaseActivity, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * Suspends for as long as that collection runs.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) { socketStartCoroutine(owner) }
}
