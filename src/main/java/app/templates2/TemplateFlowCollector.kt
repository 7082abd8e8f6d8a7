/*
 * Collects the repository's flow for the view model's template id into a ResultCollector given
 * code 8 and the view model.
 */
package app.templates2

import app.reply.ResultCollector

class TemplateFlowCollector(private val viewModel: TemplateDetailsViewModel) {
    suspend fun collect() {
        viewModel.templateRepository.getTemplate(viewModel.templateId).collect(
            ResultCollector(
                8,
                viewModel
            )
        )
    }
}
