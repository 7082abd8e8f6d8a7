/*
 * Binds the views of the item_chat_message_out_media layout to a MyChatMessage and a
 * ChatViewModel, holding final references to its nine views plus the two bound variables. As in
 * the document binding, instances come from the inflate or bind overloads, and each one ends in
 * ViewDataBinding with R.layout.item_chat_message_out_media. The setters are abstract and left to
 * a subclass, while the getters return the stored fields unchanged.
 */
package obbefen.com.textmagicmessenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.chat.ChatViewModel;
import obbefen.com.textmagicmessenger.core.entity.MyChatMessage;

public abstract class ItemChatMessageOutMediaBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView issue;

  @NonNull
  public final ConstraintLayout itemChatMessageOutMediaContainer;

  @NonNull
  public final ConstraintLayout ll;

  @NonNull
  public final ImageView mediaPreview;

  @NonNull
  public final TextView mediaPreviewCap;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView time;

  /**
   * Public and read back unchanged by getMessage, so it is null until a setter implementation
   * stores a message.
   */
  public MyChatMessage mMessage;

  public ChatViewModel mViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observed fields, and the final view
   * references stay fixed for the binding's lifetime.
   */
  public ItemChatMessageOutMediaBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatCheckBox checkbox, ConstraintLayout content, ImageView issue,
      ConstraintLayout itemChatMessageOutMediaContainer, ConstraintLayout ll,
      ImageView mediaPreview, TextView mediaPreviewCap, TextView text, TextView time) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.content = content;
    this.issue = issue;
    this.itemChatMessageOutMediaContainer = itemChatMessageOutMediaContainer;
    this.ll = ll;
    this.mediaPreview = mediaPreview;
    this.mediaPreviewCap = mediaPreviewCap;
    this.text = text;
    this.time = time;
  }

  public abstract void setMessage(@Nullable MyChatMessage message);

  @Nullable
  public MyChatMessage getMessage() {
    return mMessage;
  }

  public abstract void setViewModel(@Nullable ChatViewModel viewModel);

  @Nullable
  public ChatViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemChatMessageOutMediaBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, parent, attachToParent, null);
  }

  @NonNull
  public static ItemChatMessageOutMediaBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @Deprecated
  @NonNull
  public static ItemChatMessageOutMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With attachToParent false, the parent only supplies layout parameters for the inflated root.
    return ViewDataBinding.<ItemChatMessageOutMediaBinding>inflateInternal(inflater, R.layout.item_chat_message_out_media, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ItemChatMessageOutMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent here, so the root is inflated without any container's layout parameters.
    return ViewDataBinding.<ItemChatMessageOutMediaBinding>inflateInternal(inflater, R.layout.item_chat_message_out_media, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static ItemChatMessageOutMediaBinding bind(@NonNull View view) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ItemChatMessageOutMediaBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the binding is looked up by this same layout id.
    return (ItemChatMessageOutMediaBinding)bind(component, view, R.layout.item_chat_message_out_media);
  }
}
