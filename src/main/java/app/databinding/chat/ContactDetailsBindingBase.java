/*
 * Holds the five TextViews of a message row's detail include and its current ItemState; subclasses
 * decide how setItem() fills them.
 */
package app.databinding.chat;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.chat.messages.ItemState;

public abstract class ContactDetailsBindingBase extends ViewDataBinding {

  public final TextView detailView;

  public final TextView statusView;

  public final TextView dateView;

  public final TextView nameView;

  public final TextView phoneView;

  public ItemState item;

  public ContactDetailsBindingBase(Object bindingComponent, View root,
      TextView detailView, TextView statusView, TextView dateView, TextView nameView,
      TextView phoneView) {
    // 0 observed slots, so this binding has nothing of its own that calls onFieldChange().
    super(bindingComponent, root, 0);
    this.detailView = detailView;
    this.statusView = statusView;
    this.dateView = dateView;
    this.nameView = nameView;
    this.phoneView = phoneView;
  }

  public abstract void setItem(ItemState item);
}
