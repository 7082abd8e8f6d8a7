/*
 * Waits 250 ms, then passes the result to the optional callback; a null callback just delays.
 */
package app.chat.ui

import kotlinx.coroutines.delay

internal suspend fun delayedResultCoroutine(
    artificialDelay: ((Result) -> Unit)?,
    chatsDeleteUseCaseParams: Result
) {
    delay(250L)
    artificialDelay?.invoke(chatsDeleteUseCaseParams)
}
