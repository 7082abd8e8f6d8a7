/*
 * Runs the delete use case, then hides progress and turns selection mode off. After that it posts
 * either the error or a plural message with the deleted count.
 */
package templates

import com.obbefen.app.core.entity.CoreMessage
import app.auth2.SelectionMode as SelectionState
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import obbefen.com.textmagicmessenger.R

suspend fun TemplatesViewModel.deleteJob(delete: Boolean, ids: IntArray?) {
    val resp = deleteTemplatesUseCase(delete, ids)
    setProgressVisible(false)
    setSelectionMode(SelectionState.OFF)
    when (resp) {
        is ErrorResult<*> -> postError(resp)
        is SuccessResult<*> -> postMessage(
            CoreMessage(
                pluralsRes = R.plurals.templates_templatedeleted,
                quantity = resp.data ?: 1
            )
        )
    }
}
