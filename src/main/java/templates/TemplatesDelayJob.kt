/*
 * Emits empty paging data, then suspends 50 ms before the caller continues.
 */
package templates

import androidx.paging.PagingData
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<PagingData<Any>>.templatesDelayJob() {
    emit(value = PagingData.empty())
    delay(50)
}
