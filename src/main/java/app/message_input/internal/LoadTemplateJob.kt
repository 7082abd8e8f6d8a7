/*
 * Reads only the first value of the repository's template flow, so later changes to the template
 * are not picked up; a null template leaves the composer empty.
 */
package app.message_input.internal

import kotlinx.coroutines.flow.first

/**
 * Loads template content and replaces the composer text.
 */
class LoadTemplateJob(private val viewModel: MessageInputViewModel, private val templateId: Int, completion: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        val template = viewModel.templateRepo.getTemplate(templateId).first()
        viewModel.replaceText(template?.content ?: "")
    }
}
