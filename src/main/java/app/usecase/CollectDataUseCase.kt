/*
 * Returns the first value emitted by a RetryFlowCollector built over the dispatcher's data flow
 * with 4; an empty flow makes first() throw.
 */
package app.usecase

import app.data.RetryFlowCollector
import kotlinx.coroutines.flow.first

class CollectDataUseCase(private val source: SourceWithDispatcherCopy) {
    suspend operator fun invoke(): Any? =
        RetryFlowCollector(source.source.dispatcher.data, 4).first()
}
