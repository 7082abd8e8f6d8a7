/*
 * Binds navigation drawer rows: each NavItem uses the item_drawer layout, the row at
 * selectedPosition is marked selected, and each tap is wired to an ItemClickListener built from
 * this adapter, the holder and the item.
 */
package app.startup;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding2.ItemBindingBase;
import app.list.BaseListAdapter;

import kotlin.jvm.functions.Function1;

import obbefen.com.textmagicmessenger.R;

public final class DrawerAdapter extends BaseListAdapter<NavItem, RecyclerView.ViewHolder> {
    public final Function1 onItemClick;
    /**
     * Layout position of the highlighted row. It is read only while a row binds, so rows already
     * on screen keep their old state until they are bound again.
     */
    public int selectedPosition = 0;

    public DrawerAdapter(DrawerNavigationHandler drawerNavigationHandler) {
        // Diff variant 0 matches NavItems by id and compares their contents with equals.
        super((androidx.recyclerview.widget.DiffUtil.ItemCallback) new ItemDiffCallback(0));
        this.onItemClick = drawerNavigationHandler;
    }

    @Override
    public final int getItemType(int i) {
        return R.layout.item_drawer;
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder viewHolder, final NavItem navItem, ViewDataBinding viewDataBinding) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewDataBinding, "binding");
        ItemBindingBase itemBindingBase = (ItemBindingBase) viewDataBinding;
        itemBindingBase.setItem(navItem);
        boolean selected = this.selectedPosition == viewHolder.getLayoutPosition();
        View view = itemBindingBase.getRoot();
        view.setSelected(selected);
        view.setOnClickListener(new ItemClickListener(this, viewHolder, navItem));
    }
}
