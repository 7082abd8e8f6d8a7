/*
 * Holds a progress-and-retry binding for a load-state row and wires its retry button to the given
 * listener once, when the holder is created.
 */
package app.list;

import android.view.View;

import app.databinding.ProgressRetryBaseBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class ClickViewHolder extends RecyclerView.ViewHolder {
  public static final int DEFAULT_INDEX = 0;

  public final ProgressRetryBaseBinding item;

  public ClickViewHolder(ProgressRetryBaseBinding item, View.OnClickListener listener) {
    super(item.getRoot());
    this.item = item;
    item.retryButton.setOnClickListener(listener);
  }
}
