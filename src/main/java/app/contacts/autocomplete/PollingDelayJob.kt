/*
 * Emits empty paging data, which clears the list, then suspends 50 ms before the caller goes on.
 */
package app.contacts.autocomplete

import androidx.paging.PagingData
import com.obbefen.app.core.entity.Recipient as Contact
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal suspend inline fun FlowCollector<PagingData<Contact>>.PollingDelayJob() {
    emit(PagingData.empty())
    delay(50)
}
