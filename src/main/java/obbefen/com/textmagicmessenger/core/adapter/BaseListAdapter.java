/*
 * Gives RecyclerView list adapters a data-binding skeleton. Each position's layout resource id
 * doubles as its view type, and onCreateViewHolder inflates that layout into a binding.
 * onBindViewHolder then passes the position's item to the subclass's initVariables and flushes the
 * bindings. Subclasses supply item lookup, layout choice and variable setup, while ListAdapter
 * diffs with the given callback.
 */
package obbefen.com.textmagicmessenger.core.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

/**
 * Base class for ListAdapters.
 */
public abstract class BaseListAdapter<T> extends ListAdapter<T, RecyclerView.ViewHolder> {

    public BaseListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }


    @Override
    public int getItemViewType(int position) {
        // Because the layout id is the view type, rows with the same layout share recycled
        // holders, and the id reaches onCreateViewHolder unchanged as viewType.
        int resId = getLayoutIdForPosition(position);
        return resId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row view itself.
        ViewDataBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                viewType,
                parent,
                false, null);


        return new BaseViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(getObjForPosition(position));
    }

    public abstract T getObjForPosition(int position);

    public abstract int getLayoutIdForPosition(int position);


    public abstract void initVariables(RecyclerView.ViewHolder holder, T obj, ViewDataBinding binding);


    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public final ViewDataBinding binding;

        public BaseViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(T obj) {
            initVariables(this, obj, binding);
            // Applies the variables now rather than on the next frame, so a recycled row never
            // shows the previous item's values.
            binding.executePendingBindings();
        }
    }

}
