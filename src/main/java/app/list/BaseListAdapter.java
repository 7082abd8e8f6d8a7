package app.list;

import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.view.ViewGroup;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base adapter that shows a submitted list through data binding layouts.
 *
 * Subclasses map positions to layout ids in [getItemType] and fill the
 * inflated binding in [bindItem].
 *
 * @param <T> Type of the items in the list
 * @param <VH> The type of the ViewHolder.
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public final AsyncListDiffer<T> differ;

  /**
   * The listener is added to the differ only once the differ is built.
   */
  public BaseListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
    differ = new AsyncListDiffer<>(new AdapterListUpdateCallback(this),
        new AsyncDifferConfig.Builder<>(diffCallback).build());
  }

  // region List

  /**
   * Submits a new list to be displayed.
   *
   * If a list is already shown, the update is handed to the differ's executor.
   *
   * @param newList The new list to be displayed.
   */
  public final void submitList(List<T> newList) {
    this.differ.submitList(newList);
  }

  public abstract void bindItem(RecyclerView.ViewHolder holder, T item, ViewDataBinding binding);

  public abstract int getItemType(int i);

  // endregion

  @SuppressWarnings("unchecked")
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ViewDataBinding binding =
        DataBindingUtil.inflate(
            LayoutInflater.from(parent.getContext()),
            viewType,
            parent,
            false);
    return new BoundViewHolder(this, binding);
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void onViewRecycled(RecyclerView.ViewHolder holder) {
    BoundViewHolder viewHolder = (BoundViewHolder) holder;
    // A recycled row stops listening to what its binding observed.
    viewHolder.binding.unbind();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    BoundViewHolder boundHolder = (BoundViewHolder) holder;
    // A null submission leaves an empty current list, never null.
    T item = (T) differ.getCurrentList().get(position);
    boundHolder.adapter.bindItem(boundHolder, item, boundHolder.binding);
    // Applies bindings now, so the view shows the new item at once.
    boundHolder.binding.executePendingBindings();
  }

  /**
   * Returns the number of items currently displayed by this Adapter.
   *
   * @return Count of items.
   */
  @Override
  public final int getItemCount() {
    return differ.getCurrentList().size();
  }

  @Override
  public final int getItemViewType(int position) {
    return getItemType(position);
  }
}
