/*
 * Keeps isFormValid true only while both the name and the content hold non-blank text. For
 * example, name "A" with content "  " gives false.
 */
package app.templates.edit

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

class TemplateFieldsCombiner(private val viewModel: TemplateEditViewModel) {
    suspend fun combine() {
        val name = viewModel.contentState.value.name
        val content = viewModel.contentState.value.content
        // combine emits only after both flows have a value, and again on every later change to
        // either flow.
        val combinedFlow = combine(name, content) { n, c ->
            n.isNotBlank() && c.isNotBlank()
        }
        combinedFlow.collectLatest(DraftFlagUpdater(viewModel)::update)
    }
}
