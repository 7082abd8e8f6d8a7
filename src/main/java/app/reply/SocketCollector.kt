/*
 * Collects the shared socket response stream through a RetryFlowCollector and refreshes the
 * template details loader on each response (mode 0).
 */
package app.reply

import app.recipients.AppContainer
import app.data.RetryFlowCollector
import app.templates2.TemplateDetailsLoader

class SocketCollector(private val fragment: TemplateDetailsLoader) {
    suspend operator fun invoke() {
        RetryFlowCollector(AppContainer.getInstance().socketResponses, 15)
            .collect(ResultCollector(0, fragment))
    }
}
