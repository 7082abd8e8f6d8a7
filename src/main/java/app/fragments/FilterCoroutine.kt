package app.fragments

import androidx.paging.PagingData
import androidx.paging.filter
import com.obbefen.app.messages.MessageUiState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlin.coroutines.Continuation

/**
 * The session list for one search text (the view model's `status` flow): the pages keep the
 * messages whose status is the session's (the rule of StatusMatchPredicate); mode 1, the list the
 * screen shows, also keeps only those whose description holds the search text, ignoring case (the
 * rule of DescriptionMatchPredicate). A null or empty text filters by status only.
 */
class FilterCoroutine(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val viewModel: SearchMessagesViewModel,
    private val mode: Int,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(collector: FlowCollector<Any?>, query: Any?) {
        val text = query as String?
        collector.emitAll(viewModel.pagedMessages.map { page ->
            var rows = (page as PagingData<MessageUiState>).filter { it.status == viewModel.sessionStatus }
            if (mode == 1 && !text.isNullOrEmpty()) {
                rows = rows.filter { it.description.contains(text, ignoreCase = true) }
            }
            rows
        })
    }
}
