/*
 * Wraps a downstream collector so every value passed to emit is filtered against the query before
 * being forwarded, with the mode fixed at construction choosing the predicate.
 */
package app.customfields

import app.binding.TextBindingAdapters
import recipients.RecipientMatchFilter
import app.fragments.DescriptionMatchPredicate
import app.sender.SenderMatchFilter
import kotlinx.coroutines.flow.FlowCollector
import app.coroutine.q3_2

class QueryFlow<T : Any>(
    private val collector: FlowCollector<q3_2<T>>,
    private val query: String,
    private val mode: Int
) : FlowCollector<q3_2<T>> {

    // mode picks the predicate that filters each emitted page against the query
    override suspend fun emit(value: q3_2<T>) {
        // 0 uses FieldNameMatchLambda, 1 RecipientMatchFilter, 2 DescriptionMatchPredicate, and
        // any other value, for example 3 or -1, falls through to SenderMatchFilter.
        when (mode) {
            0 -> collector.emit(
                TextBindingAdapters.filter(value, FieldNameMatchLambda(query))
            )
            1 -> collector.emit(
                TextBindingAdapters.filter(value, RecipientMatchFilter(query))
            )
            2 -> collector.emit(
                TextBindingAdapters.filter(value, DescriptionMatchPredicate(query))
            )
            else -> collector.emit(
                TextBindingAdapters.filter(value, SenderMatchFilter(query))
            )
        }
    }
}
