package app.ui.common;

import app.location.observers.SelectableViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * View model of a searchable paged list: primaryFlow gives the pages the list shows, optionalFlow
 * the search query they follow, and countState the number of items the list holds now. A tap on
 * an item outside selection goes to onItemClick; the screen's add button shows itemIconRes and
 * calls onIconClick once setIconVisible(true) is called (otherwise it calls retryAction).
 */
public abstract class BaseStateViewModel extends SelectableViewModel {
    public final MutableStateFlow<Integer> countState = StateFlowKt.MutableStateFlow(0);
    /** The same count, as the screens' menus read it (search and save need rows in the list). */
    public final StateFlow<Integer> selectedCount = this.countState;
    /** The query typed into the screen's search field; null or empty means no search. */
    public final MutableStateFlow searchState = StateFlowKt.MutableStateFlow(null);
    /** Whether the list holds any item now (the screen's list writes it after each page). */
    public final MutableStateFlow<Boolean> nonEmptyState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    public final StateFlow<Boolean> nonEmpty = FlowKt.asStateFlow(this.nonEmptyState);

    public Function1 onItemClick;
    public int itemIconRes;
    public Function0 onIconClick;
    public boolean iconVisible;

    public abstract Flow primaryFlow();

    public final void setIconVisible(boolean visible) {
        this.iconVisible = visible;
    }

    @Override
    public void onItemChanged(Object item) {
        if (this.onItemClick != null) {
            this.onItemClick.invoke(item);
        }
    }

    /** The query the pages follow: by default what the search field holds. */
    public Flow optionalFlow() {
        return this.searchState;
    }
}
