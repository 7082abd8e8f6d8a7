/*
 * Copies the given flag into contentState as isFormValid and keeps every other field unchanged.
 */
package app.templates.edit

import kotlinx.coroutines.flow.update

class DraftFlagUpdater(private val viewModel: TemplateEditViewModel) {
    suspend fun update(isSaving: Boolean) {
        viewModel.contentState.update { it.copy(isFormValid = isSaving) }
    }
}
