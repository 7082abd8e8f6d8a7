/*
 * Declares the typed view handles and the two bound variables for the incoming media message row,
 * including the preview image and its caption, and offers static inflate and bind entry points for
 * layout item_chat_message_in_media. Callers pass a MyChatMessage and a ChatViewModel through the
 * abstract setters, which a concrete subclass must implement. The getters return mMessage and
 * mViewModel, which stay null until set.
 */
package obbefen.com.textmagicmessenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.chat.ChatViewModel;
import obbefen.com.textmagicmessenger.core.entity.MyChatMessage;

public abstract class ItemChatMessageInMediaBinding extends ViewDataBinding {
  public final AppCompatCheckBox checkbox;

  public final ConstraintLayout container;

  public final ConstraintLayout content;

  public final ConstraintLayout ll;

  public final ImageView mediaPreview;

  public final TextView mediaPreviewCap;

  public final TextView text;

  public final TextView time;

  public MyChatMessage mMessage;

  public ChatViewModel mViewModel;

  public ItemChatMessageInMediaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox checkbox, ConstraintLayout container, ConstraintLayout content,
      ConstraintLayout ll, ImageView mediaPreview, TextView mediaPreviewCap, TextView text,
      TextView time) {
    // _localFieldCount tells the base class how many observable values the subclass tracks; the
    // views must already have been located by the caller.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.container = container;
    this.content = content;
    this.ll = ll;
    this.mediaPreview = mediaPreview;
    this.mediaPreviewCap = mediaPreviewCap;
    this.text = text;
    this.time = time;
  }

  public abstract void setMessage(MyChatMessage message);

  public MyChatMessage getMessage() {
    return mMessage;
  }

  public abstract void setViewModel(ChatViewModel viewModel);

  public ChatViewModel getViewModel() {
    return mViewModel;
  }

  public static ItemChatMessageInMediaBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Without an explicit component, each overload falls back to DataBindingUtil's default
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ItemChatMessageInMediaBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChatMessageInMediaBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates the media layout and returns its binding; with attachToRoot false, root only
    // supplies layout parameters.
    return ViewDataBinding.<ItemChatMessageInMediaBinding>inflateInternal(inflater, R.layout.item_chat_message_in_media, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemChatMessageInMediaBinding inflate(LayoutInflater inflater,
      Object component) {
    // No parent is given, so the inflated row is detached and gets no parent layout parameters.
    return ViewDataBinding.<ItemChatMessageInMediaBinding>inflateInternal(inflater, R.layout.item_chat_message_in_media, null, false, component);
  }

  public static ItemChatMessageInMediaBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChatMessageInMediaBinding bind(View view, Object component) {
    // The view must come from item_chat_message_in_media, and the result is cast to this type.
    return (ItemChatMessageInMediaBinding)bind(component, view, R.layout.item_chat_message_in_media);
  }
}
