package events

import kotlinx.coroutines.flow.FlowCollector

/** The transformLatest step of a view model's event flow: kind 4 (recipients) passes each event on as it is. */
class EventTransform(private val kind: Int, completion: kotlin.coroutines.Continuation<*>?) :
    suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, event: Any?) = collector.emit(event)
}
