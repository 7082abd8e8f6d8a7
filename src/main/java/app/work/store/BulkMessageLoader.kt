package app.work.store

import app.data.UserRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The session-details use case of the bulk message details screen: the user repository gives the
 * API client (session, its stats and messages) and the signed-in user (currency of the total cost).
 * app.sessions.SessionDetailsRequest runs the load on [dispatcher].
 */
class BulkMessageLoader {
    lateinit var repository: UserRepository
    var defaultDispatcher: CoroutineDispatcher = Dispatchers.IO

    val dispatcher: CoroutineDispatcher get() = defaultDispatcher
}
