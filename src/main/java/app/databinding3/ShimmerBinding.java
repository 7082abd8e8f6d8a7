package app.databinding3;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * MessageDetailsFragmentBindingImpl uses this for the message_details_placeholder include. It exposes the
 * ShimmerFrameLayout.
 */
public abstract class ShimmerBinding extends ViewDataBinding {

  public final ShimmerFrameLayout shimmerLayout;

  public ShimmerBinding(Object obj, View itemView, ShimmerFrameLayout shimmerFrameLayout) {
    super(obj, itemView, 0);
    this.shimmerLayout = shimmerFrameLayout;
  }
}
