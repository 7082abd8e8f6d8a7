/*
 * Binds a HelpItem to one text view: setItem or invalidateAll sets a dirty bit and schedules a
 * rebind, and executeBindings then sets the title text and a start drawable.
 */
package app.binding3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding.ViewBindings;

import support.HelpItem;

public final class ItemBindingImpl extends ItemBindingBase {

  /**
   * Bit 0x1 is set by setItem, bit 0x2 by invalidateAll; zero means nothing pending.
   */
  public long dirtyFlags = 0;

  public ItemBindingImpl(Object component, View root, TextView textView) {
    super(component, root, textView);
  }

  public ItemBindingImpl(View root) {
    // With one slot and no id map, slot 0 is the root, so the layout's root must itself be the
    // TextView.
    this(null, root, (TextView) mapBindings((DataBindingComponent) null, root, 1, null, null)[0]);
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    HelpItem item = this.item;
    // Either bit triggers the update: after invalidateAll the flags are 2, and 2 & 3 = 2, so the
    // row is rebound.
    int flag = ((0x3L & dirtyFlags) != 0) ? 1 : 0;

    Drawable iconDrawable = null;
    String titleString = null;

    if ((flag) != 0) {
      final Context context = getRoot().getContext();

      if (context == null || item == null) {
        iconDrawable = null;
      } else {
        iconDrawable = ContextCompat.getDrawable(context, item.iconRes);
      }

      final Context context2 = getRoot().getContext();

      String string  = "";

      if (item == null) {
        string = "";
      } else if (context2 == null) {
        string = "";
      } else {
        string = context2.getString(item.titleRes);
      }
      // A null item, null context or null string leaves the title empty rather than null.
      titleString = string != null ? string : "";
    }

    //region flag to handle attribute bindings
    if ((flag) != 0) {
      TextViewBindingAdapter.setText(this.textView, titleString);
      ViewBindings.setStartDrawable(textView, iconDrawable);
    }
    //endregion
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 2L;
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
    // Any variable id is taken as the item; the cast throws unless the value is a HelpItem or
    // null.
    setItem((HelpItem) value);
    return true;
  }

  @Override
  public final void setItem(HelpItem item) {
    this.item = item;
    synchronized(this) {
      dirtyFlags = dirtyFlags | 0x1L;
    }
    notifyPropertyChanged(40);
    requestRebind();
  }
}
