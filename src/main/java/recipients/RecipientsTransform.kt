package recipients

import com.obbefen.app.core.entity.Result
import com.obbefen.app.messages.recipients.MessageRecipient
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Turns each state of RecipientsViewModel into what the screen reads: mode 1 the list's pages
 * (pagingDataFlow), mode 0 the loaded recipients themselves. No state yet emits nothing.
 */
class RecipientsTransform(completion: kotlin.coroutines.Continuation<*>?, private val viewModel: RecipientsViewModel, private val mode: Int) :
    suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        @Suppress("UNCHECKED_CAST") val state = value as Result<List<MessageRecipient>>? ?: return
        if (mode == 1) collector.emitAll(pagingDataFlow(state)) else collector.emit(state.data ?: emptyList<MessageRecipient>())
    }
}
