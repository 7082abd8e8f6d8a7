/*
 * Saves the edited name and content as a template and reports the outcome. It expects startSave to
 * have turned the progress bar on, hides it when the save returns, then posts an error or a
 * created or saved message, and publishes the result in saveResult after a 250 ms pause.
 */
package app.templates.edit

import app.entity.serializers.ErrorResult
import com.obbefen.app.core.entity.CoreMessage
import com.obbefen.app.core.entity.Template
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import obbefen.com.textmagicmessenger.R

internal suspend fun TemplateEditViewModel.saveTemplateJob() {
    val result = saveTemplateUseCase.saveTemplate(
        Template(
            templateId,
            contentState.value.name.value,
            contentState.value.content.value,
            null
        )
    )
    contentState.update { it.copy(showProgressBar = false) }
    if (result.isError) {
        postError(result as ErrorResult<*>)
    }
    if (result.isSuccess) {
        postMessage(
            CoreMessage(
                stringRes = if (templateId < 0) {
                    R.string.templates_created
                } else
                    R.string.templates_saved
            )
        )
    }

    delay(250)
    contentState.update { it.copy(saveResult = result) }
}
