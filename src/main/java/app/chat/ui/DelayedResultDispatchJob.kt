/*
 * After a 250 ms delay, invokes the optional callback with the result.
 */
package app.chat.ui

import kotlinx.coroutines.delay

suspend fun delayedResultDispatchJob(view: ((Result) -> Unit)?, output: Result) {
    delay(250)
    view?.invoke(output)
}
