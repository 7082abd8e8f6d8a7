/*
 * Adapts one FlowCollector to three behaviours picked by caseIndex, and reads the untyped target
 * and source differently in each. Case 0 treats target as the CollectorState and source as the
 * PagingData request; it logs each page when logging is on, then runs CollectedPageHandler on the
 * state's context. Case 1 passes each value to RemoteMediatorHelper.process. Any other index maps
 * the value and emits the result to the target collector.
 */
package app.coroutine

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import logging.PagingLogger
import helper.AppHelper

class PageCollector(private val target: Any?, private val caseIndex: Int, private val source: Any?) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> {
                val pageValue = value as PageValue
                if (PagingLogger.logger != null) {
                    // Level 2 is Log.VERBOSE, so the message is built only when verbose paging
                    // logs are enabled.
                    if (Log.isLoggable("Paging", 2)) {
                        AppHelper.logPaging(2, "Collected $pageValue")
                    }
                }
                val collectorState = target as CollectorState
                withContext(
                    collectorState.context,
                    CollectedPageHandler(pageValue, collectorState, source as PagingData, null)
                )
            }
            1 -> {
                RemoteMediatorHelper.process(target as RemoteMediatorHelper, source as LoadParams, value as TemplateDao)
            }
            else -> {
                val mapped = (source as MapFunction<Any?, Any?>).map(value)
                (target as FlowCollector<Any?>).emit(mapped)
            }
        }
    }
}
