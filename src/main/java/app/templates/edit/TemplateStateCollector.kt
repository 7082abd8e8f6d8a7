/*
 * Passes every emitted content state to EditUiStateCollector, and a newer state cancels a pass
 * that is still running.
 */
package app.templates.edit

import com.obbefen.app.templates.edit.EditTemplateFragment
import kotlinx.coroutines.flow.collectLatest

class TemplateStateCollector(private val fragment: EditTemplateFragment) {
    suspend operator fun invoke() {
        fragment.viewModel.contentFlow.collectLatest { EditUiStateCollector(fragment, null).invoke(it, null) }
    }
}
