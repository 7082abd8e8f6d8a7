package app.dispatch2

import app.pages.FlowRunner
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The body of the pin use case (FlowRunner status 1): pins the chats on the server and in the database. */
class RunFlowAltLambda(
    private val all: Boolean,
    private val runner: FlowRunner,
    private val ids: IntArray?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runner.dispatcher.restoreMessages(if (all) 1 else 0, ids)
    }
}
