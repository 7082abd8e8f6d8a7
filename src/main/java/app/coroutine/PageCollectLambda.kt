/*
 * Records the request's receiver on the shared state, then collects the request flow through a
 * case-0 PageCollector.
 */
package app.coroutine

class PageCollectLambda(private val collectorState: CollectorState, private val request: PagingData) {
    suspend operator fun invoke() {
        collectorState.receiver = request.receiver
        val collector = PageCollector(
            collectorState,
            0,
            request
        )
        request.flow.collect(collector)
    }
}
