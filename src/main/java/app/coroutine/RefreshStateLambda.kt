/*
 * Emits true only when the optional refresh source loads LAUNCH_INITIAL_REFRESH. A null source, or
 * any other result, emits false.
 */
package app.coroutine

import kotlinx.coroutines.flow.FlowCollector

class RefreshStateLambda(private val refreshSource: RefreshSource?) {

    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        var refreshResult: RefreshResult? = null
        if (refreshSource != null) {
            refreshResult = (refreshSource as RefreshStateFunction).load()
        }
        val launchInitialRefresh = refreshResult === RefreshResult.LAUNCH_INITIAL_REFRESH
        return collector.emit(launchInitialRefresh)
    }
}
