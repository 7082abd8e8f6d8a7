package app.dispatch2

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The body BatchRunner.run runs on its dispatcher: marks the chats read (read = true) or unread, on the
 * server and in the database. all marks every chat (the server's "all" flag); ids null means every
 * chat in the database.
 */
class BatchRunnerTask(
    @Suppress("UNUSED_PARAMETER") unused: Any?,
    private val all: Boolean,
    private val read: Boolean,
    private val runner: BatchRunner,
    private val ids: IntArray?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val allFlag = if (all) 1 else 0
        if (read) runner.scope.clearMessages(allFlag, ids) else runner.scope.archiveMessages(allFlag, ids)
    }
}
