package app.startup;

import android.view.View;

import app.country.CountryAdapter;
import app.list.PagingAdapter;
import app.list.SelectableAdapter;
import app.location.observers.SelectableViewModel;
import com.obbefen.app.core.entity.Country;

/**
 * Click listener for list items of several adapters; the listener type picks the adapter.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int listenerType;
    public final w1.z0_2 adapter;
    public final Object item;
    public final w1.y1_2 viewHolder;

    /**
     * The int picks the branch: 0 for the drawer, 1 for a selectable list, anything else for the
     * country list. The adapter must match, or the cast throws ClassCastException.
     */
    public ItemClickListener(PagingAdapter pagingAdapter, Object object, w1.y1_2 viewHolderBase, int i) {
        this.listenerType = i;
        this.adapter = pagingAdapter;
        this.item = object;
        this.viewHolder = viewHolderBase;
    }

    @Override
    public final void onClick(View view) {
        int i = this.listenerType;
        w1.y1_2 viewHolderBase = this.viewHolder;
        Object object = this.item;
        w1.z0_2 w0 = this.adapter;
        switch (i) {
            case 0:
            DrawerAdapter drawerAdapter = (DrawerAdapter) w0;
            NavItem navItem = (NavItem) object;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("this$0", drawerAdapter);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("$viewHolder", viewHolderBase);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("$obj", navItem);
            // The previous position is saved before it is overwritten, so g is called for both the
            // old and the new row.
            int i2 = drawerAdapter.selectedPosition;
            drawerAdapter.selectedPosition = viewHolderBase.c();
            drawerAdapter.g(i2);
            drawerAdapter.g(drawerAdapter.selectedPosition);
            drawerAdapter.onItemClick.l(navItem);
            return;


            case 1:
            SelectableAdapter selectableAdapter = (SelectableAdapter) w0;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("this$0", selectableAdapter);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("$obj", object);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("$viewHolder", viewHolderBase);
            SelectableViewModel selectableViewModel = selectableAdapter.selectionTracker;


            // While selecting, a click toggles the item at its position. Otherwise the item goes
            // to onItemChanged.
            if (selectableViewModel.isSelecting()) {
                int itemPosition = viewHolderBase.d();
                selectableAdapter.toggleSelection(itemPosition, object);
            } else {
                selectableViewModel.onItemChanged(object);
            }
            break;

            default:
            CountryAdapter countryAdapter = (CountryAdapter) w0;
            Country country = (Country) object;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("this$0", countryAdapter);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("$obj", country);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("$viewHolder", viewHolderBase);
            // The country and index change first, then g runs for the new and previous indices,
            // and the callback gets the country last.
            countryAdapter.selectedCountry = country;
            int j = countryAdapter.selectedIndex;
            int e = viewHolderBase.d();
            countryAdapter.selectedIndex = e;
            countryAdapter.g(e);
            countryAdapter.g(j);
            countryAdapter.selectionCallback.l(country);
            break;
        }
    }

    /**
     * Always builds a type 0 listener for drawer items.
     */
    public ItemClickListener(DrawerAdapter drawerAdapter, w1.y1_2 viewHolderBase, NavItem navItem) {
        this.listenerType = 0;
        this.adapter = drawerAdapter;
        this.viewHolder = viewHolderBase;
        this.item = navItem;
    }
}
