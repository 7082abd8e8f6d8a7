package app.templates2

import com.obbefen.app.templates.details.TemplateDetailsUiState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * Started by TemplateDetailsViewModel: fetches the template from the server into the local table
 * and shows every stored version of it in the screen's state.
 */
class TemplateDetailsLoader(
    @JvmField val viewModel: TemplateDetailsViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch { refresh() }
        @Suppress("UNCHECKED_CAST")
        val state = viewModel.mutableUiState as MutableStateFlow<TemplateDetailsUiState>
        viewModel.templateRepository.getTemplate(viewModel.templateId).filterNotNull().collect { template ->
            state.value = state.value.copy(
                templateName = template.name,
                templateContent = template.content.orEmpty(),
                dateTime = template.lastModified.orEmpty(),
            )
        }
    }

    /** Loads the template again from the server; a failure leaves the stored copy shown. */
    suspend fun refresh() {
        try {
            viewModel.templateRepository.loadTemplate(viewModel.templateId)
        } catch (e: Exception) {
            android.util.Log.w("TemplateDetails", "loadTemplate", e)
        }
    }
}
