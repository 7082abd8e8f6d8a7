package app.dispatch2

import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Marks chats read (read true) or unread, on the server and in the stored rows; every chat when
 * all is set, else the given ids. The result holds how many chats changed (2 for "all", so the
 * plural messages read as many).
 */
class BatchRunnerTask(
    unused: Continuation<*>?,
    private val all: Boolean,
    private val read: Boolean,
    private val runner: BatchRunner,
    private val ids: IntArray?,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Result<*> {
    override suspend fun invoke(scope: CoroutineScope): Result<*> = try {
        val allFlag = if (all) 1 else 0
        if (read) runner.scope.clearMessages(allFlag, ids) else runner.scope.archiveMessages(allFlag, ids)
        SuccessResult(if (!all && ids != null) ids.size else 2)
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
}
