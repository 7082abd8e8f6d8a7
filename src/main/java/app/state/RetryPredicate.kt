/*
 * Allows a retry only while attempt is below maxRetries and predicate accepts the cause;
 * maxRetries 2 permits attempts 0 and 1.
 */
package app.state

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.retryPredicate(
    cause: Throwable,
    attempt: Long,
    maxRetries: Long,
    predicate: suspend (Throwable) -> Boolean,
): Boolean {
    if (attempt >= maxRetries) {
        return false
    }
    return predicate(cause)
}
