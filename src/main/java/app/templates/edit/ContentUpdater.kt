package app.templates.edit

import com.obbefen.app.core.util.AppUtils
import kotlinx.coroutines.flow.update

class ContentUpdater(private val viewModel: TemplateEditViewModel) {
    suspend fun update(content: String) {
        // Only charactersCount changes, recounted for the content under the current mode.
        viewModel.contentState.update { it.copy(charactersCount = AppUtils.buildSmsCounter(viewModel.mode, content)) }
    }
}
