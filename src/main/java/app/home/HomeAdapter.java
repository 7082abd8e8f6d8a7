/*
 * List adapter for the home menu. Every row uses the item_home layout. Each bind hands the row's
 * HomeMenuItem to its binding, attaches a click listener that carries this adapter and the item,
 * and posts a follow-up action on the count view.
 */
package app.home;

import androidx.activity.PostedViewAction;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding2.CounterBindingBase;
import app.callbacks.SwitchCallback;
import kotlin.jvm.functions.Function1;
import app.list.BaseListAdapter;
import app.startup.ItemDiffCallback;
import app.unsubs.UnsubClickListener;

import obbefen.com.textmagicmessenger.R;

public final class HomeAdapter extends BaseListAdapter {
    /**
     * The SwitchCallback passed in, kept as a one-argument function.
     */
    public final Function1 callback;

    public HomeAdapter(SwitchCallback callback) {
        super(new ItemDiffCallback(15));
        this.callback = callback;
    }

    @Override
    public final int getItemType(int i) {
        return R.layout.item_home;
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder holder, Object menuItem, ViewDataBinding binding) {
        HomeMenuItem item = (HomeMenuItem) menuItem;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(binding, "binding");
        CounterBindingBase itemBinding = (CounterBindingBase) binding;
        itemBinding.setCounter(item);
        // A new listener on each bind replaces the old one, so a recycled row reacts with its
        // current item, not the one it showed before.
        UnsubClickListener listener = new UnsubClickListener(this, 6, item);
        itemBinding.getRoot().setOnClickListener(listener);

        // Posting to countView queues the action on that view's UI thread, so it runs after this
        // bind has returned.
        PostedViewAction updater = new PostedViewAction(28, binding);
        itemBinding.countView.post(updater);
    }
}
