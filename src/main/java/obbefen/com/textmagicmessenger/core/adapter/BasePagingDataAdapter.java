package obbefen.com.textmagicmessenger.core.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import androidx.paging.PagingDataAdapter;

import kotlinx.coroutines.Dispatchers;

public abstract class BasePagingDataAdapter<T> extends PagingDataAdapter<T, RecyclerView.ViewHolder> {

    public BasePagingDataAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        // Diffs on the main thread too: off it, a newer PagingData (a refresh, or the table changed)
        // that comes during the diff cancels it after the adapter already counts the new rows,
        // and the RecyclerView is never told of them.
        super(diffCallback, Dispatchers.getMain(), Dispatchers.getMain());
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id is also the view type. The value returned here is the viewType that
        // onCreateViewHolder receives.
        int resId = getLayoutIdForPosition(position);
        return resId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout id from getItemViewType, passed on with the inflater and parent.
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

    /**
     * Called on every bind before pending bindings are executed. Set all binding variables for obj
     * here.
     */
    public abstract void initVariables(RecyclerView.ViewHolder holder, T obj, ViewDataBinding binding);


    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public final ViewDataBinding binding;

        public BaseViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(T obj) {
            // executePendingBindings runs after initVariables so the row shows obj's values in
            // this pass, not the previous item's.
            initVariables(this, obj, binding);
            binding.executePendingBindings();
        }
    }

}
