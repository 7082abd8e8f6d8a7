package app.contacts.select

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import app.coroutine.q3_2

internal suspend fun FlowCollector<q3_2<Any>>.socketPollRetryDelayTask(): Unit {
    // The value is emitted first, then the caller pauses 50 ms.
    emit(d6.e_2.c())
    delay(50)
}
