/*
 * Recounts the template's characters each time its content flow emits, through ContentUpdater.
 */
package app.templates.edit

import kotlinx.coroutines.flow.collectLatest

class ContentCollector(private val viewModel: TemplateEditViewModel) {
    suspend fun collect() {
        viewModel.contentState.value.content.collectLatest(ContentUpdater(viewModel)::update)
    }
}
