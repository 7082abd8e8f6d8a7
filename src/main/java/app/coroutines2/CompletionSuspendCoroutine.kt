/*
 * Calls the suspending block on completion as its receiver and returns the block's result.
 */
package app.coroutines2

suspend fun <R, T> CompletionSuspendCoroutine(completion:R, block: suspend R.() -> T): T {
    return block.invoke(completion)
}
