/*
 * Collects upstream into this collector, and when upstream throws and shouldRetry agrees, given
 * the cause and a zero-based attempt count, collects it again from the start.
 */
package app.state

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.retryCollect(
    upstream: Flow<Any?>,
    shouldRetry: suspend FlowCollector<Any?>.(Throwable, Long) -> Boolean,
) {
    var attempt = 0L
    while (true) {
        var downstreamFailure: Throwable? = null
        try {
            upstream.collect {
                try {
                    emit(it)
                } catch (e: Throwable) {
                    // Kept by identity so the outer catch can tell this failure apart from one
                    // thrown by upstream.
                    downstreamFailure = e
                    throw e
                }
            }
            return
        } catch (cause: Throwable) {
            // Failures of the downstream collector are passed on, never retried.
            if (cause === downstreamFailure || !shouldRetry(cause, attempt)) {
                throw cause
            }
            attempt++
        }
    }
}
