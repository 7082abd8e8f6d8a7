/*
 * Exposes an untyped upstream flow as paging data by collecting it through a SwitchCollector that
 * holds the downstream collector and the index.
 */
package app.coroutine

import androidx.paging.PagingData
import app.callbacks.SwitchCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Pages of [upstream] mapped by GLUE SwitchCollector's transform [index] (ResumableLambda). */
class SwitchFlow(private val upstream: Flow<*>, private val index: Int) : Flow<PagingData<Any>> {
    /**
     * Each collect subscribes to upstream afresh.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<PagingData<Any>>) =
        upstream.collect(SwitchCollector(collector as FlowCollector<Any?>, index))
}
