package app.location.observers

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * How many rows are selected, following the view model's selection: the picked rows, or 2
 * ("several") while everything is selected. It changes whenever the selection list does.
 */
class SelectedCountFlow(private val selectable: SelectableViewModel) : StateFlow<Int> {
    override val value: Int
        get() = if (selectable.allSelected) selectable.count else selectable.itemMap.size

    override val replayCache: List<Int>
        get() = listOf(value)

    override suspend fun collect(collector: FlowCollector<Int>): Nothing {
        (selectable.itemsState as StateFlow<*>).map { value }.distinctUntilChanged().collect(collector)
        awaitCancellation()
    }
}
