/*
 * Row holder for PagingAdapter, keeping the inflated binding, whose root is the item view, and the
 * adapter that binds items into it.
 */
package app.list;

import androidx.databinding.ViewDataBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class PagingViewHolder extends RecyclerView.ViewHolder {
  public final PagingAdapter adapter;
  public final ViewDataBinding binding;

  public PagingViewHolder(PagingAdapter adapter, ViewDataBinding binding) {
    super(binding.getRoot());
    this.adapter = adapter;
    this.binding = binding;
  }
}
