/*
 * Adds selection to the paging adapter. The selection is either an all-selected flag or an
 * explicit list of items. select and selectAll change that state, report the list to an optional
 * listener and rebind every loaded row. initVariables then marks each row's root view selected
 * from that state.
 */
package obbefen.com.textmagicmessenger.core.adapter;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.core.util.OnSelectedItemsListener;

/**
 * Base adapter for RecyclerView that supports selecting items.
 */
public abstract class BaseSelectablePagingDataAdapter<T> extends BasePagingDataAdapter<T> {
    private OnSelectedItemsListener<T> onSelectedItemsListener;
    private boolean isSelectAll = false;
    private final List<T> selectedItems = new ArrayList<>();

    public void select(T item) {
        if (isSelectAll) {
            isSelectAll = false;
            selectedItems.clear();

            // Leaving select-all turns it into an explicit list of every loaded non-Separator
            // item, so the toggle below deselects only this one; e.g. with rows A, a separator, B,
            // C and B tapped, A and C stay selected.
            for (T it : this.snapshot().getItems()) {
                if (!(it instanceof Separator))
                    selectedItems.add(it);
            }
        }

        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            selectedItems.add(item);
        }

        if (onSelectedItemsListener != null) {
            onSelectedItemsListener.onSelectedItems(selectedItems);
        }
        notifyItemRangeChanged(0, snapshot().size());
    }


    public BaseSelectablePagingDataAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }

    @Override
    public void initVariables(RecyclerView.ViewHolder holder, T obj, ViewDataBinding binding) {
        // Selected state is set only here, so a subclass overriding initVariables must call it to
        // keep rows marked.
        boolean isSelected = isSelectAll || selectedItems.contains(obj);
        binding.getRoot().setSelected(isSelected);
    }

    public void selectAll(boolean select) {
        // Both cases clear the list, so the listener gets an empty list whether everything was
        // selected or deselected.
        selectedItems.clear();
        this.isSelectAll = select;
        if (onSelectedItemsListener != null) {
            onSelectedItemsListener.onSelectedItems(selectedItems);
        }
        notifyItemRangeChanged(0, snapshot().size());
    }

    public void setOnSelectedItemsListener(OnSelectedItemsListener<T> onSelectedItems) {
        this.onSelectedItemsListener = onSelectedItems;
    }

}
