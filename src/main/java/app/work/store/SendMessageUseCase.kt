package app.work.store

import app.data.MessageRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * A use case's holder: what it works on ([resource]: the message repository for the composer's
 * send, a contact repository, or the assets the countries come from), the [dispatcher] it runs on
 * (IO by default), and what it keeps alongside ([content]: the countries once read, for the shared
 * instance App creates).
 */
class SendMessageUseCase @JvmOverloads constructor(
    @JvmField val resource: Any?,
    val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /** Sends a composed message through the message repository. */
    val repository: MessageRepository
        get() = resource as MessageRepository

    @JvmField
    var content: Any? = null
}
