package app.templates2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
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
        TemplateFlowCollector(viewModel).collect()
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
