/*
 * Row holder for BaseListAdapter pairing the inflated binding, whose root becomes the item view,
 * with the adapter whose bindItem fills it.
 */
package app.list;

import androidx.databinding.ViewDataBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class BoundViewHolder extends RecyclerView.ViewHolder {
  public final BaseListAdapter adapter;
  public final ViewDataBinding binding;

  public BoundViewHolder(BaseListAdapter<?, ?> adapter, ViewDataBinding binding) {
    super(binding.getRoot());
    this.adapter = adapter;
    this.binding = binding;
  }
}
