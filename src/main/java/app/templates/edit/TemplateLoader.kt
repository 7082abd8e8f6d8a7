/*
 * Fetches the template with the view model's templateId and uses only its first emission. If that
 * template exists, its name and content are written into the editable state flows, and a null
 * content becomes an empty string.
 */
package app.templates.edit

import app.data.TemplateRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class TemplateLoader(private val viewModel: TemplateEditViewModel) {
    suspend fun load() {
        val useCase = viewModel.getLocalTemplateUseCase
        // Only the repository call runs on the use case's dispatcher, and first() then collects
        // the returned flow on the caller's context.
        val template = withContext(useCase.dispatcher) {
            (useCase.repository as TemplateRepository).getTemplate(viewModel.templateId)
        }.first()
        template?.let {
            viewModel.contentState.value.name.update { _ -> it.name }
            viewModel.contentState.value.content.update { _ -> it.content.orEmpty() }
        }
    }
}
