/*
 * Shows a separator row's label. setVariable() stores the SeparatorState and sets bit 1,
 * invalidateAll() sets bit 2, and executeBindings() writes the label whenever either bit is
 * pending. It has no observed fields, so onFieldChange() always returns false.
 */
package app.databinding.chat;

import android.view.View;
import android.widget.TextView;

import app.chat.messages.SeparatorState;


public final class ItemTitleBinding extends ItemTitleBindingBase {

  public long mDirtyFlags;

  public ItemTitleBinding(Object bindingComponent, View root, TextView titleView) {
    super(bindingComponent, root, titleView);
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // 2 is the full-rebind bit. The mask 3 in executeBindings() covers it together with the item bit 1.
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      // Any pending bit counts, including the all-clear 0 left after a binding pass.
      if (mDirtyFlags == 0L) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // Accepts any variable id; a non-null value that is not a SeparatorState throws
    // ClassCastException.
    item = (SeparatorState) variable;
    synchronized (this) {
      mDirtyFlags |= 1L;
    }
    notifyPropertyChanged(40);
    requestRebind();
    return true;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    SeparatorState item = this.item;
    // Example: after setVariable() the bits are 1, and 1 & 3 is nonzero, so the label is set. A
    // null item sets the text to null.
    long itemFlags = dirtyFlags & 3L;
    String label = itemFlags != 0L && item != null ? item.label : null;
    if (itemFlags != 0L) {
      this.titleView.setText(label);
    }
  }
}
