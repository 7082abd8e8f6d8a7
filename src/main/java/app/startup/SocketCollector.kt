/*
 * Routes socket events, wrapped in a SocketEventFlow, into a MainEventHandler for the activity.
 * SocketCollector exposes the same call as a suspend CoroutineScope block that can be passed to
 * launch, and it ignores its completion argument.
 */
package app.startup

import app.flow.SocketEventFlow
import app.recipients.AppContainer
import com.obbefen.app.MainActivity

suspend fun collectSocketEvents(activity: MainActivity) {
    SocketEventFlow(AppContainer.socketManager().events, 4).collect(MainEventHandler(activity, 0))
}

class SocketCollector(private val activity: MainActivity, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) { collectSocketEvents(activity) }
}
