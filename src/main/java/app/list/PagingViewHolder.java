package app.list;

import androidx.databinding.ViewDataBinding;

import w1.y1_2;

/**
 * Keeps the owning adapter and binding, which the bind step reads back.
 */
public final class PagingViewHolder extends y1_2 {
  public final PagingAdapter adapter;
  public final ViewDataBinding binding;

  public PagingViewHolder(PagingAdapter adapter, ViewDataBinding binding) {
    super(binding.e);
    this.adapter = adapter;
    this.binding = binding;
  }
}
