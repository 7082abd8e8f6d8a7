package app.list;

import androidx.databinding.ViewDataBinding;

import w1.y1_2;

/**
 * Keeps the owning adapter and binding, which the bind step reads back.
 */
public final class BoundViewHolder extends y1_2 {
  public final BaseListAdapter adapter;
  public final ViewDataBinding binding;

  public BoundViewHolder(BaseListAdapter<?, ?> adapter, ViewDataBinding binding) {
    super(binding.e);
    this.adapter = adapter;
    this.binding = binding;
  }
}
