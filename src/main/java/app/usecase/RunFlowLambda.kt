package app.usecase

import app.pages.FlowRunner
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The body of the close use case (FlowRunner statuses other than 1): closes the chats on the server and in the database. */
class RunFlowLambda(
    private val all: Boolean,
    private val runner: FlowRunner,
    private val ids: IntArray?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runner.dispatcher.removeMessages(if (all) 1 else 0, ids)
    }
}
