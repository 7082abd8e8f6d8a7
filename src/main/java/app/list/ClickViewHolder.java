package app.list;

import android.view.View;

import app.databinding.ProgressRetryBaseBinding;

import w1.y1_2;

/**
 * The retry button gets the listener once, at construction; it is never replaced here.
 */
public final class ClickViewHolder extends y1_2 {
  public static final int DEFAULT_INDEX = 0;

  public final ProgressRetryBaseBinding item;

  public ClickViewHolder(ProgressRetryBaseBinding item, View.OnClickListener listener) {
    super(item.e);
    this.item = item;
    item.retryButton.setOnClickListener(listener);
  }
}
