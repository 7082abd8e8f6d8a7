/*
 * Declares the view and variables of the chat date-separator row, plus the ways to inflate or bind
 * its older_item_chat_message_separator layout. The short overloads fetch DataBindingUtil's
 * default component and pass it to the deprecated overloads. Those overloads do the actual
 * inflating or binding through ViewDataBinding and cast the result. How variable changes are
 * redrawn is left to the subclass that implements the setters.
 */
package obbefen.com.textmagicmessenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.chat.ChatViewModel;
import obbefen.com.textmagicmessenger.core.entity.MyChatMessage;

public abstract class ItemChatMessageSeparatorBinding extends ViewDataBinding {
    /**
     * Text view that shows the separator's date.
     */
    public final TextView itemChatMessageSeparatorDate;

    /**
     * Hold the last values set; getMessage and getViewModel return them as they are.
     */
    public MyChatMessage mMessage;
    public ChatViewModel mViewModel;

    public ItemChatMessageSeparatorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView itemChatMessageSeparatorDate
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemChatMessageSeparatorDate = itemChatMessageSeparatorDate;
    }
    public abstract void setMessage(MyChatMessage message);
    public MyChatMessage getMessage() {
        return mMessage;
    }
    public abstract void setViewModel(ChatViewModel viewModel);
    public ChatViewModel getViewModel() {
        return mViewModel;
    }

  /**
   * Same as the four-argument overload with the default component. The local component value is
   * passed on.
   */
  public static ItemChatMessageSeparatorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, using the default component.
   */
  public static ItemChatMessageSeparatorBinding inflate(LayoutInflater inflater) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, component);
  }

  /**
   * Binds a view already inflated from this layout, using the default component.
   */
  public static ItemChatMessageSeparatorBinding bind(View view) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    return bind(view, component);
  }

  /**
   * Casts the result of inflateInternal to this type; the layout id decides which row is produced.
   */
  @Deprecated
  public static ItemChatMessageSeparatorBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return (ItemChatMessageSeparatorBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.older_item_chat_message_separator, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemChatMessageSeparatorBinding inflate(LayoutInflater inflater,
      Object component) {
    return (ItemChatMessageSeparatorBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.older_item_chat_message_separator, null, false, component);
  }

  @Deprecated
  public static ItemChatMessageSeparatorBinding bind(View view,
      Object component) {
    // Binds an existing view against this layout's id through ViewDataBinding.bind, then casts the
    // result to this type.
    return (ItemChatMessageSeparatorBinding) ViewDataBinding.bind(component, view, R.layout.older_item_chat_message_separator);
  }
}
