package app.templates.edit

import app.sms.SaveTemplateTask
import app.work.store.SendMessageUseCase
import com.obbefen.app.core.entity.Result
import com.obbefen.app.core.entity.Template
import kotlinx.coroutines.withContext

/**
 * The template editor's save (SaveTemplateJob): app/sms's SaveTemplateTask creates the template when
 * its id is not positive and updates it otherwise, on the use case's dispatcher.
 */
@Suppress("UNCHECKED_CAST")
suspend fun SendMessageUseCase.saveTemplate(template: Template): Result<Template> =
    withContext(dispatcher) { SaveTemplateTask(template, this@saveTemplate)() as Result<Template> }
