package app.templates.edit

import com.obbefen.app.templates.edit.EditTemplateFragment
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/** While the editor's view is started: follows the form state (save result) and its content (menu). */
class TemplateDetailsLoader(private val fragment: EditTemplateFragment) {
    suspend operator fun invoke() = coroutineScope {
        launch { TemplateStateCollector(fragment).invoke() }
        launch { TemplateContentCollector(fragment).invoke() }
    }
}
