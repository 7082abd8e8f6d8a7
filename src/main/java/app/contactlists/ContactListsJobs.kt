package app.contactlists

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Started with the lists page: once it is started, follows the server's list events (ChatLifecycleJob). */
class ContactListsCollectLambda(
    private val fragment: ContactListsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = ChatLifecycleJob(fragment).invoke(scope)
}

/** Reloads the lists page on the server's list events (SocketConnectJob); launched by the glue's kind 19. */
class ContactListsSocketJob(
    private val fragment: ContactListsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = SocketConnectJob(fragment).invoke(scope)
}
