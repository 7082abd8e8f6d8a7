@file:JvmName("Blocking")

package app.util

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * kotlinx.coroutines.runBlocking for Java callers that run it where no checked exception may pass (a service
 * callback, a formatter): Kotlin callers never see its InterruptedException as checked, and neither do these.
 */
fun <T> runBlocking(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
    kotlinx.coroutines.runBlocking(context, block)
