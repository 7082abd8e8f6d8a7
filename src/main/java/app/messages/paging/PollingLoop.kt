/*
 * Reads the current PollingDelay value, emits it to the collector, then suspends 50 ms; each
 * invoke is one pass.
 */
package app.messages.paging

import app.reply.PollingDelay
import kotlinx.coroutines.delay
import app.state.i_2
import app.coroutine.q3_2

internal class PollingLoop {
    suspend operator fun invoke(collector: i_2<q3_2>) {
        val response = PollingDelay.current()
        collector.a(response)
        delay(50)
    }
}
