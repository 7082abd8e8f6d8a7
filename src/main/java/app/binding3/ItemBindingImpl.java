package app.binding3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import b7.m1_2;

import support.ItemModel;

public final class ItemBindingImpl extends ItemBindingBase {

  public long dirtyFlags = 0;

  public ItemBindingImpl(Object component, View root, TextView textView) {
    super(component, root, textView);
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    // Flags are read and cleared under the lock, so a setItem during binding marks a new rebind.
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    ItemModel item = this.item;
    // Bit 0x1 comes from setItem and 0x2 from invalidateAll. The 0x3 mask rebinds on either, e.g.
    // 0x2 & 0x3 = 0x2.
    int flag = ((0x3L & dirtyFlags) != 0) ? 1 : 0;

    Drawable iconDrawable = null;
    String titleString = null;

    if ((flag) != 0) {
      final Context context = e.getContext();

      // Without a context or an item, the icon is cleared rather than kept.
      if (context == null || item == null) {
        iconDrawable = null;
      } else {
        iconDrawable = g0.c_2.b(context, item.iconRes);
      }

      final Context context2 = e.getContext();

      String string  = "";

      if (item == null) {
        string = "";
      } else if (context2 == null) {
        string = "";
      } else {
        string = context2.getString(item.titleRes);
      }
      // The title falls back to the empty string when the item or context is missing.
      titleString = string != null ? string : "";
    }

    //region flag to handle attribute bindings
    if ((flag) != 0) {
      q6.b_2.U(this.textView, titleString);
      m1_2.Y(textView, iconDrawable);
    }
    //endregion
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // This sets only bit 0x2 and drops a pending 0x1, which the 0x3 mask still covers.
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
  public final boolean onFieldChange(int localFieldId, int fieldId, Object object) {
    return false;
  }

  @Override
  public final boolean t(Object value) {
    setItem((ItemModel) value);
    return true;
  }

  @Override
  public final void setItem(ItemModel item) {
    this.item = item;
    synchronized(this) {
      dirtyFlags = dirtyFlags | 0x1L;
    }
    notifyPropertyChanged(40);
    requestRebind();
  }
}
