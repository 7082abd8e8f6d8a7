/*
 * Shows either help rows or settings rows, chosen by the viewType fixed at construction. A
 * viewType of 0 selects HelpItem data with the item_help layout, and any other value selects
 * DataUsageModel data with item_settings. The diff callback is chosen separately, with 21 only
 * when viewType is 1 and 14 otherwise.
 */
package support;

import androidx.databinding.ViewDataBinding;

import app.binding3.ItemBindingBase;
import app.list.BaseListAdapter;
import app.mydata.ui.AbstractIconTextBinding;
import kotlin.jvm.internal.Intrinsics;
import app.startup.ItemDiffCallback;
import app.unsubs.UnsubClickListener;

import kotlin.jvm.functions.Function1;

import androidx.recyclerview.widget.RecyclerView;

import datausage.DataUsageModel;

import obbefen.com.textmagicmessenger.R;

/**
 * Adapter for the help list and the settings list
 */
public final class HelpAndSettingsAdapter extends BaseListAdapter {

    public final int viewType;
    public final Function1 listener;

    public HelpAndSettingsAdapter(int viewType, Function1 listener) {
        super(viewType != 1 ? new ItemDiffCallback(14) : new ItemDiffCallback(21));

        this.viewType = viewType;
        this.listener = listener;
    }

    @Override
    public int getItemType(int position) {
        // The returned layout id is also the view type, so every row in one adapter shares a
        // single layout.
        switch (viewType) {
            case 0:
                return R.layout.item_help;
            default:
                return R.layout.item_settings;
        }
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder,
                         Object item,
                         ViewDataBinding listAdapter2) {
        switch (viewType) {
            case 0:
                // The item and binding casts assume the list holds the type matching viewType; a
                // mismatched item throws ClassCastException here.
                HelpItem helpItem = (HelpItem) item;
                Intrinsics.checkNotNull(listAdapter2, "binding");
                ItemBindingBase abstractProfile2 = (ItemBindingBase) listAdapter2;
                abstractProfile2.setItem(helpItem);
                // Each row gets an UnsubClickListener built from this adapter, a code of 5 for
                // help rows or 10 for settings rows, and the row's item.
                UnsubClickListener click = new UnsubClickListener(this,5,helpItem);
                abstractProfile2.getRoot().setOnClickListener(click);

                break;
            default:
                DataUsageModel sim = (DataUsageModel) item;
                Intrinsics.checkNotNull(listAdapter2, "binding");
                AbstractIconTextBinding abstractProfile = (AbstractIconTextBinding) listAdapter2;
                abstractProfile.setDataModel(sim);
                UnsubClickListener clickSim = new UnsubClickListener(this,10,sim);
                abstractProfile.getRoot().setOnClickListener(clickSim);
                break;
        }
    }

}
