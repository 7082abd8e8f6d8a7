/*
 * Emits an empty page of sender items into an untyped collector, so the list shows no rows.
 */
package app.sender

import com.obbefen.app.core.entity.SenderItem
import androidx.paging.PagingData
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.emitEmptyPage() {
    val pagingData = PagingData.empty<SenderItem>()
    this.emit(pagingData)
}
