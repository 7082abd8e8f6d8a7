/*
 * Wraps a suspending lambda as a reusable suspend function object.
 */
package app.data

class CoroutineBlock(private val block: suspend () -> Any?) : suspend () -> Any? {
    override suspend fun invoke(): Any? = block()
}
