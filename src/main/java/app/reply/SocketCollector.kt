package app.reply

import app.recipients.AppContainer
import app.data.RetryFlowCollector
import app.templates2.TemplateDetailsLoader
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class SocketCollector(private val fragment: TemplateDetailsLoader) : suspend (CoroutineScope) -> Unit {
    /** As GLUE ScopedLaunchTask launches it. */
    constructor(loader: TemplateDetailsLoader, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : this(loader)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        // Each socket response reloads the template details through mode 0.
        RetryFlowCollector(AppContainer.getInstance().socketResponses, 15)
            .collect(ResultCollector(0, fragment))
    }
}
