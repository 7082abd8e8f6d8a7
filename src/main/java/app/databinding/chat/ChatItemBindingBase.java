/*
 * Shared base for incoming and outgoing chat message rows. It holds the root layout, three
 * included bindings and the current ItemState that subclasses bind into them.
 */
package app.databinding.chat;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.chat.messages.ItemState;

public abstract class ChatItemBindingBase extends ViewDataBinding {

  public final ContactDetailsBindingBase headerLayout;

  public final ConstraintLayout rootLayout;

  public final MediaItemBinding bodyLayout;

  public final LinkedMessageBinding footerLayout;

  public ItemState item;

  /**
   * The two constructors differ only in parameter order; each subclass calls the one matching its
   * slot order.
   */
  public ChatItemBindingBase(Object bindingComponent, View root,
      ContactDetailsBindingBase headerLayout, ConstraintLayout rootLayout,
      MediaItemBinding bodyLayout, LinkedMessageBinding footerLayout) {
    // 3 is the number of observed slots, one per included binding.
    super(bindingComponent, root, 3);
    this.headerLayout = headerLayout;
    this.rootLayout = rootLayout;
    this.bodyLayout = bodyLayout;
    this.footerLayout = footerLayout;
  }

  public ChatItemBindingBase(Object bindingComponent, View root,
      ContactDetailsBindingBase headerLayout, MediaItemBinding bodyLayout,
      ConstraintLayout rootLayout, LinkedMessageBinding footerLayout) {
    super(bindingComponent, root, 3);
    this.headerLayout = headerLayout;
    this.bodyLayout = bodyLayout;
    this.rootLayout = rootLayout;
    this.footerLayout = footerLayout;
  }
}
