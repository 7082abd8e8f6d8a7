package app.databinding.chat;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.chat.messages.SeparatorState;

/**
 * Base for the separator title row: one TextView and the SeparatorState it shows, with no observed
 * slots.
 */
public abstract class ItemTitleBindingBase extends ViewDataBinding {

  public final TextView titleView;

  public SeparatorState item;

  public ItemTitleBindingBase(Object bindingComponent, View root, TextView titleView) {
    super(bindingComponent, root, 0);
    this.titleView = titleView;
  }
}
