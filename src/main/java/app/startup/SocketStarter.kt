/*
 * Collects the socket manager's status strings into SocketEventLogger.INSTANCE. SocketStarter
 * exposes this as a suspend CoroutineScope block and ignores both of its constructor arguments.
 */
package app.startup

import app.recipients.AppContainer

suspend fun startSocketService() {
    AppContainer.socketManager().statusEvents.collect(SocketEventLogger.INSTANCE as kotlinx.coroutines.flow.FlowCollector<String>)
}

class SocketStarter(@Suppress("UNUSED_PARAMETER") kind: Int, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) { startSocketService() }
}
