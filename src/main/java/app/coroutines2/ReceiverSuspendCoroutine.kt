/*
 * Calls the suspending block on receiver as its receiver and returns the block's result.
 */
package app.coroutines2

suspend fun <R, T> ReceiverSuspendCoroutine(receiver:R, block: suspend R.() -> T): T {
    return block.invoke(receiver)
}
