package app.dispatch2

import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.withContext

/**
 * Marks the chats read (read = true) or unread on the runner's dispatcher. The result holds how many
 * chats were marked (2 stands for "several": every chat when all is set) or the error.
 */
suspend fun BatchRunner.runWithDispatcher(all: Boolean, ids: IntArray?, read: Boolean): Result<*> =
    withContext(dispatcher) {
        try {
            BatchRunnerTask(null, all, read, this@runWithDispatcher, ids, null).invoke(this)
            SuccessResult(if (!all && ids != null) ids.size else 2)
        } catch (e: Exception) {
            ErrorResult<Any>(null, e)
        }
    }

suspend operator fun BatchRunner.invoke(all: Boolean, ids: IntArray?, read: Boolean): Result<*> =
    runWithDispatcher(all, ids, read)
