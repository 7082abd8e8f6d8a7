/*
 * Suspends for delayMillis, then runs onDone; cancellation during the wait skips onDone.
 */
package app.auth2

import kotlinx.coroutines.delay

internal suspend fun delayThenRun(delayMillis: Long, onDone: () -> Unit) {
    delay(delayMillis)
    onDone()
}
