package app.pages

import app.dispatch2.RunFlowAltLambda
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import app.usecase.RunFlowLambda
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.withContext

/**
 * Runs the use case (status 1 pins the chats, the others close them) on its dispatcher. The result
 * holds how many chats it touched (2 stands for "several": every chat when all is set) or the error.
 */
suspend fun FlowRunner.run(all: Boolean, ids: IntArray?): Result<*> =
    withContext(dispatcher2) {
        try {
            if (status == 1) RunFlowAltLambda(all, this@run, ids, null).invoke(this)
            else RunFlowLambda(all, this@run, ids, null).invoke(this)
            SuccessResult(if (!all && ids != null) ids.size else 2)
        } catch (e: Exception) {
            ErrorResult<Any>(null, e)
        }
    }

suspend operator fun FlowRunner.invoke(all: Boolean, ids: IntArray?): Result<*> = run(all, ids)
