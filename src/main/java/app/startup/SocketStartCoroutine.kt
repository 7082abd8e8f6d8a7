package app.startup

import app.flow.MappedFlow
import app.recipients.AppContainer

suspend fun socketStartCoroutine(owner: BaseActivity) {
    // Suspends until the socket flow completes, passing each event on in order.
    MappedFlow(AppContainer.get().socket, 3).collect { owner.onSocketEvent(it) }
}
