package app.startup

import app.recipients.AppContainer

suspend fun startSocketService() {
    // This returns only when the status flow completes or throws.
    AppContainer.socketManager().statusEvents.collect(ResultSuspendState)
}
