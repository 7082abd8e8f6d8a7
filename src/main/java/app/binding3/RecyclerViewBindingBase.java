/*
 * Abstract binding that exposes one RecyclerView, set once by the subclass constructor, and tracks
 * no observable fields since zero is passed as the field count.
 */
package app.binding3;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewBindingBase extends ViewDataBinding {
  public static final int DEFAULT_INDEX = 0;
  public final RecyclerView recyclerView;

  public RecyclerViewBindingBase(Object component, View root, RecyclerView recyclerView) {
    super(component, root, DEFAULT_INDEX);
    this.recyclerView = recyclerView;
  }
}
