/*
 * Handles a click on a RecyclerView row for one of three adapters, chosen by listenerType: 0 for
 * DrawerAdapter, 1 for SelectableAdapter, any other value for CountryAdapter. Each row gets its
 * own listener holding the adapter, the row's bound item and its view holder, and onClick casts
 * them to the types its branch expects. The drawer and country branches move a single selected
 * position, redraw the old and new rows, then call the adapter's callback. The selectable branch
 * either toggles the row or reports the item, depending on selection mode.
 */
package app.startup;

import android.view.View;

import app.country.CountryAdapter;
import app.list.SelectableAdapter;
import app.location.observers.SelectableViewModel;
import com.obbefen.app.core.entity.Country;

/**
 * Click listener for list items of several adapters; the listener type picks the adapter.
 */
public final class ItemClickListener implements View.OnClickListener {
    /**
     * Picks the onClick branch; if the adapter or item passed in does not match that branch's
     * types, the click throws ClassCastException.
     */
    public final int listenerType;
    public final androidx.recyclerview.widget.RecyclerView.Adapter adapter;
    public final Object item;
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder;

    /**
     * Callers must pair the type with matching objects, e.g. 2 with a CountryAdapter and a Country
     * item.
     */
    public ItemClickListener(androidx.recyclerview.widget.RecyclerView.Adapter pagingAdapter, Object object, androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolderBase, int i) {
        this.listenerType = i;
        this.adapter = pagingAdapter;
        this.item = object;
        this.viewHolder = viewHolderBase;
    }

    @Override
    public final void onClick(View view) {
        int i = this.listenerType;
        androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolderBase = this.viewHolder;
        Object object = this.item;
        androidx.recyclerview.widget.RecyclerView.Adapter w0 = this.adapter;
        switch (i) {
            case 0:
            DrawerAdapter drawerAdapter = (DrawerAdapter) w0;
            NavItem navItem = (NavItem) object;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(drawerAdapter, "this$0");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewHolderBase, "$viewHolder");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(navItem, "$obj");
            // The old position is saved before it is overwritten so both rows can be redrawn; e.g.
            // moving from row 3 to row 5 refreshes 3 to clear its highlight and 5 to show it.
            int i2 = drawerAdapter.selectedPosition;
            drawerAdapter.selectedPosition = viewHolderBase.getLayoutPosition();
            drawerAdapter.notifyItemChanged(i2);
            drawerAdapter.notifyItemChanged(drawerAdapter.selectedPosition);
            // The drawer callback runs only after both redraws are requested, and receives the
            // clicked NavItem.
            drawerAdapter.onItemClick.invoke(navItem);
            return;


            case 1:
            SelectableAdapter selectableAdapter = (SelectableAdapter) w0;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(selectableAdapter, "this$0");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(object, "$obj");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewHolderBase, "$viewHolder");
            SelectableViewModel selectableViewModel = selectableAdapter.getSelectable();


            // In selection mode a click toggles this row at its binding-adapter position;
            // otherwise the item is passed to onItemChanged instead.
            if (selectableViewModel.isSelecting()) {
                int itemPosition = viewHolderBase.getBindingAdapterPosition();
                selectableAdapter.toggleSelection(itemPosition, object);
            } else {
                selectableViewModel.onItemChanged(object);
            }
            break;

            default:
            CountryAdapter countryAdapter = (CountryAdapter) w0;
            Country country = (Country) object;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(countryAdapter, "this$0");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(country, "$obj");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewHolderBase, "$viewHolder");
            countryAdapter.selectedCountry = country;
            // Same old/new swap as the drawer branch, but the new row is redrawn first. The index
            // comes from getBindingAdapterPosition, which is RecyclerView.NO_POSITION (-1) when
            // the holder is not bound.
            int j = countryAdapter.selectedIndex;
            int e = viewHolderBase.getBindingAdapterPosition();
            countryAdapter.selectedIndex = e;
            countryAdapter.notifyItemChanged(e);
            countryAdapter.notifyItemChanged(j);
            countryAdapter.selectionCallback.invoke(country);
            break;
        }
    }

    /**
     * Drawer-only constructor: it fixes listenerType at 0, so onClick takes the DrawerAdapter
     * branch.
     */
    public ItemClickListener(DrawerAdapter drawerAdapter, androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolderBase, NavItem navItem) {
        this.listenerType = 0;
        this.adapter = drawerAdapter;
        this.viewHolder = viewHolderBase;
        this.item = navItem;
    }
}
