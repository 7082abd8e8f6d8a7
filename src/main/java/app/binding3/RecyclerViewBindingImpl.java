/*
 * Binding for a layout whose root is a RecyclerView; it has no variables, so executeBindings only
 * clears the dirty flag that invalidateAll sets.
 */
package app.binding3;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;

public final class RecyclerViewBindingImpl extends RecyclerViewBindingBase {

  /**
   * Starts at zero and no constructor invalidates, so nothing is pending until invalidateAll is
   * called.
   */
  public long dirtyFlags;

  public RecyclerViewBindingImpl(Object component, View root, RecyclerView recyclerView) {
    super(component, root, recyclerView);
  }

  public RecyclerViewBindingImpl(View root) {
    this(null, root, (RecyclerView) mapBindings((DataBindingComponent) null, root, 1, null, null)[0]);
  }

  @Override
  public final void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      return (dirtyFlags != 0);
    }
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object value) {
    // Every variable id is reported as set, but the value is ignored.
    return true;
  }
}
