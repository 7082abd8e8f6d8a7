/*
 * Wraps a result's recipients, or an empty list when its data is null, in a one-item paging flow.
 */
package recipients

import com.obbefen.app.core.entity.Result
import com.obbefen.app.messages.recipients.MessageRecipient
import kotlinx.coroutines.flow.flow
import androidx.paging.PagingData.Companion.from as pagingDataOf

fun pagingDataFlow(result: Result<List<MessageRecipient>>) = flow {
    emit(pagingDataOf(result.data ?: emptyList()))
}
