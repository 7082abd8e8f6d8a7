/*
 * Adds selection on top of BaseViewModel. Items are kept by integer id in an insertion-ordered
 * map, and the map's values are republished as a list on itemsFlow. selectionFlow carries
 * SelectionMode OFF, ON or ALL. Moving to OFF or flipping select-all clears the map and reports
 * allSelected through onSelectAll. onSelectAll must be assigned before either of those runs, or an
 * UninitializedPropertyAccessException is thrown.
 */
package app.location.observers;

import app.auth2.SelectionMode;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Set;

public abstract class SelectableViewModel extends BaseViewModel {
    public final MutableStateFlow selectionState;
    public final ArrayList selectedItems = new ArrayList();
    public boolean allSelected;
    /**
     * The map keeps insertion order, so itemsFlow and getItemIds list ids in the order they were
     * first put. Putting an existing id again replaces the item but keeps its position.
     */
    public final LinkedHashMap itemMap = new LinkedHashMap();
    public final MutableStateFlow itemsState;
    public final StateFlow selectionFlow;
    public final StateFlow itemsFlow;
    public Function1 onSelectAll;

    public SelectableViewModel() {
        final Collection values = this.itemMap.values();
        Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
        // The map is still empty here, so the flow starts with an empty list.
        this.itemsState = StateFlowKt.MutableStateFlow(CollectionsKt.toList(values));
        this.itemsFlow = FlowKt.asStateFlow(this.itemsState);
        this.selectionState = StateFlowKt.MutableStateFlow(SelectionMode.OFF);
        this.selectionFlow = FlowKt.asStateFlow(this.selectionState);
    }

    public final void clearItems() {
        this.itemMap.clear();
        final MutableStateFlow itemsState = this.itemsState;
        Object value;
        Collection values;
        do {
            value = itemsState.getValue();
            // The values are re-read on each retry, so the published list matches the map at the
            // moment of the successful swap.
            values = this.itemMap.values();
            Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
        } while (!itemsState.compareAndSet(value, CollectionsKt.toList(values)));
    }

    public final int getCount() {
        // Worked values: allSelected gives 2 whatever the map holds; an empty map gives 1, a
        // single item also gives 1, and three items give 3.
        if (this.allSelected) {
            return 2;
        }
        int size;
        if (this.itemMap.isEmpty()) {
            size = 1;
        }
        else {
            size = this.itemMap.size();
        }
        return size;
    }

    /** The ids of the selected rows, in the order they were picked. */
    public final Collection getSelectedIds() {
        // This is a live view of the map's keys, so it changes as items are put or cleared;
        // getItemIds returns a fixed copy.
        return this.itemMap.keySet();
    }

    public final int[] selectedIdsArray() {
        return getItemIds();
    }

    public final int[] getItemIds() {
        final Set keySet = this.itemMap.keySet();
        Intrinsics.checkNotNullExpressionValue(keySet, "<get-keys>(...)");
        // Each Integer key is unboxed into a fresh array in insertion order; an empty map gives an
        // empty array.
        return CollectionsKt.toIntArray(keySet);
    }

    public final boolean isSelecting() {
        return this.selectionState.getValue() == SelectionMode.ON || this.selectionState.getValue() == SelectionMode.ALL;
    }

    public final void putItem(final int id, final Object o) {
        Intrinsics.checkNotNullParameter(o, "item");
        // Integer.valueOf makes ArrayList.remove(Object) remove the id by value. Passing the plain
        // int would select remove(int index) and remove by position instead.
        this.selectedItems.remove(Integer.valueOf(id));
        // Putting any single item ends the select-all state.
        this.allSelected = false;
        this.itemMap.put(Integer.valueOf(id), o);
        final MutableStateFlow itemsState = this.itemsState;
        Object value;
        Collection values;
        do {
            value = itemsState.getValue();
            values = this.itemMap.values();
            Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
        } while (!itemsState.compareAndSet(value, CollectionsKt.toList(values)));
    }

    /**
     * No-op hook that subclasses may override.
     */
    public void onItemChanged(final Object o) {
    }

    public final void setItems(final List list) {
        this.selectedItems.clear();
        // Replaces the previous contents; a null list throws from addAll.
        this.selectedItems.addAll((Collection)list);
        this.setSelectionMode(SelectionMode.ON);
    }

    public final void setSelectionMode(final SelectionMode selectionMode) {
        MutableStateFlow selectionState;
        do {
            selectionState = this.selectionState;
        } while (!selectionState.compareAndSet(selectionState.getValue(), selectionMode));
        // Only OFF triggers the reset, which clears the items and then reports false through
        // onSelectAll. ON and ALL leave the items and allSelected as they were.
        if (this.selectionState.getValue() == SelectionMode.OFF) {
            this.allSelected = false;
            this.clearItems();
            final Function1 onSelectAll = this.onSelectAll;
            if (onSelectAll == null) {
                Intrinsics.throwUninitializedPropertyAccessException("onSelectAll");
                throw null;
            }
            onSelectAll.invoke(this.allSelected);
        }
    }

    public final void toggleSelectAll() {
        // Worked cycle from OFF: the first toggle only switches to ON. The next sets ALL with
        // allSelected true, so getCount returns 2. The one after returns to ON with allSelected
        // false. Both of the last two clear the map and notify onSelectAll.
        if (this.isSelecting()) {
            if (this.allSelected) {
                this.allSelected = false;
                // allSelected is set before the mode call. Because ON and ALL skip the reset in
                // setSelectionMode, the flag survives that call.
                this.setSelectionMode(SelectionMode.ON);
                this.clearItems();
                final Function1 onSelectAll = this.onSelectAll;
                if (onSelectAll == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("onSelectAll");
                    throw null;
                }
                onSelectAll.invoke(this.allSelected);
            }
            else {
                this.allSelected = true;
                this.setSelectionMode(SelectionMode.ALL);
                this.clearItems();
                final Function1 onSelectAll2 = this.onSelectAll;
                if (onSelectAll2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("onSelectAll");
                    throw null;
                }
                onSelectAll2.invoke(this.allSelected);
            }
        }
        else {
            this.setSelectionMode(SelectionMode.ON);
        }
    }
}
