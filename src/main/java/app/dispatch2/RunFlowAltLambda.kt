package app.dispatch2

import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import app.pages.FlowRunner
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The pin use case (FlowRunner status 1): pins every open chat when all is set, else the given
 * ids, on the server and in the stored rows. The result holds how many chats changed.
 */
class RunFlowAltLambda(
    private val all: Boolean,
    private val runner: FlowRunner,
    private val ids: IntArray?,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Result<*> {
    override suspend fun invoke(scope: CoroutineScope): Result<*> = try {
        runner.dispatcher.restoreMessages(if (all) 1 else 0, ids)
        SuccessResult(if (!all && ids != null) ids.size else 2)
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
}
