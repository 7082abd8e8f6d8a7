package templates

import com.obbefen.app.core.entity.CoreMessage
import selection.SelectionState
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import obbefen.com.textmagicmessenger.R

suspend fun TemplatesViewModel.deleteJob(delete: Boolean, ids: IntArray) {
    val resp = deleteTemplatesUseCase(delete, ids)
    // Progress and selection are reset before the result is handled, on both error and success.
    setProgress(false)
    setState(SelectionState.OFF)
    // A null count in a success falls back to 1 for the plural message.
    when (resp) {
        is ErrorResult -> post(resp)
        is SuccessResult -> postMessage(
            CoreMessage(
                stringResId = R.plurals.templates_templatedeleted,
                intArg1 = resp.data ?: 1
            )
        )
    }
}
