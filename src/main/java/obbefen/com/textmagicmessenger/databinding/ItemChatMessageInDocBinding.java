/*
 * Declares the typed view handles and the two bound variables for the incoming document message
 * row, and offers static inflate and bind entry points for layout item_chat_message_in_doc.
 * Callers inflate or bind through these methods, then hand a MyChatMessage and a ChatViewModel to
 * the abstract setters. The concrete subclass stores them in mMessage and mViewModel and writes
 * their values into the views. The getters return those fields, which stay null until a setter
 * runs.
 */
package obbefen.com.textmagicmessenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.chat.ChatViewModel;
import obbefen.com.textmagicmessenger.core.entity.MyChatMessage;
import obbefen.com.textmagicmessenger.views.roboto.RobotoTextView;

public abstract class ItemChatMessageInDocBinding extends ViewDataBinding {
  public final AppCompatCheckBox checkbox;

  public final ConstraintLayout container;

  public final ConstraintLayout content;

  public final TextView itemChatMessageTime;

  public final ConstraintLayout ll;

  public final RobotoTextView mime;

  public final TextView name;

  public final TextView size;

  public final FrameLayout typeContainer;

  public MyChatMessage mMessage;

  public ChatViewModel mViewModel;

  public ItemChatMessageInDocBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox checkbox, ConstraintLayout container, ConstraintLayout content,
      TextView itemChatMessageTime, ConstraintLayout ll, RobotoTextView mime, TextView name,
      TextView size, FrameLayout typeContainer) {
    // _localFieldCount tells the base class how many observable values the subclass tracks; the
    // views passed in must already have been located by the caller.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.container = container;
    this.content = content;
    this.itemChatMessageTime = itemChatMessageTime;
    this.ll = ll;
    this.mime = mime;
    this.name = name;
    this.size = size;
    this.typeContainer = typeContainer;
  }

  public abstract void setMessage(MyChatMessage message);

  public MyChatMessage getMessage() {
    return mMessage;
  }

  public abstract void setViewModel(ChatViewModel viewModel);

  public ChatViewModel getViewModel() {
    return mViewModel;
  }

  public static ItemChatMessageInDocBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Without an explicit component, each overload falls back to DataBindingUtil's default
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ItemChatMessageInDocBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChatMessageInDocBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates the document layout and returns its binding; with attachToRoot false, root only
    // supplies layout parameters.
    return ViewDataBinding.<ItemChatMessageInDocBinding>inflateInternal(inflater, R.layout.item_chat_message_in_doc, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemChatMessageInDocBinding inflate(LayoutInflater inflater,
      Object component) {
    // No parent is given, so the inflated row is detached and gets no parent layout parameters.
    return ViewDataBinding.<ItemChatMessageInDocBinding>inflateInternal(inflater, R.layout.item_chat_message_in_doc, null, false, component);
  }

  public static ItemChatMessageInDocBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChatMessageInDocBinding bind(View view, Object component) {
    // The view must come from item_chat_message_in_doc, and the result is cast to this type.
    return (ItemChatMessageInDocBinding)bind(component, view, R.layout.item_chat_message_in_doc);
  }
}
