/*
 * Abstract binding for a help row: one text view plus the HelpItem variable that subclasses store
 * in setItem and render.
 */
package app.binding3;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import support.HelpItem;

public abstract class ItemBindingBase extends ViewDataBinding {
  public HelpItem item;
  public final TextView textView;

  public ItemBindingBase(Object component, View root, TextView textView) {
    super(component, root, 0);
    this.textView = textView;
  }

  public abstract void setItem(HelpItem item);
}
