/*
 * Invalidates the fragment's menu only when isFormValid actually changes. Emissions that alter
 * only other fields are dropped, and a newer value cancels a call that is still running.
 */
package app.templates.edit

import com.obbefen.app.templates.edit.EditTemplateFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class TemplateContentCollector(private val fragment: EditTemplateFragment) {
    suspend operator fun invoke() {
        fragment.viewModel.contentFlow
            .map { it.isFormValid }
            .distinctUntilChanged()
            .collectLatest { InvalidateMenuCollector(fragment, null).invoke(it, null) }
    }
}
