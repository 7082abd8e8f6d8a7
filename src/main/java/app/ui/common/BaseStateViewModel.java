package app.ui.common;

import app.location.observers.SelectableViewModel;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * View model of a searchable paged list: primaryFlow gives the pages the list shows, optionalFlow
 * the search query they follow, and countState the number of items the list holds now.
 */
public abstract class BaseStateViewModel extends SelectableViewModel {
    public final MutableStateFlow<Integer> countState = StateFlowKt.MutableStateFlow(0);

    public abstract Flow primaryFlow();

    /** A screen without a search field follows no query. */
    public Flow optionalFlow() {
        return FlowKt.flowOf((Object) null);
    }
}
