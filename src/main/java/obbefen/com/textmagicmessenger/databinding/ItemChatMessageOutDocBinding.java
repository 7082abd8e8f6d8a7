/*
 * Binds the views of the item_chat_message_out_doc layout to a MyChatMessage and a ChatViewModel,
 * holding final references to its ten views and the two bound variables. Callers get an instance
 * from the inflate overloads or attach one to an existing view with bind. Every overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id, and uses the
 * default DataBindingComponent when none is passed. The setters are abstract, so the subclass
 * decides how a new message or view model marks views for rebinding, while the getters just return
 * the stored fields.
 */
package obbefen.com.textmagicmessenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import obbefen.com.textmagicmessenger.views.roboto.RobotoTextView;

public abstract class ItemChatMessageOutDocBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView issue;

  @NonNull
  public final ConstraintLayout ll;

  @NonNull
  public final RobotoTextView mime;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView size;

  @NonNull
  public final TextView time;

  @NonNull
  public final FrameLayout typeContainer;

  /**
   * Public and written directly by the subclass setter, so getMessage returns null until
   * setMessage has stored a message.
   */
  public MyChatMessage mMessage;

  public ChatViewModel mViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable fields it tracks; the
   * views are stored once and stay fixed, since every view field is final.
   */
  public ItemChatMessageOutDocBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox checkbox, ConstraintLayout container, ConstraintLayout content,
      ImageView issue, ConstraintLayout ll, RobotoTextView mime, TextView name, TextView size,
      TextView time, FrameLayout typeContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.container = container;
    this.content = content;
    this.issue = issue;
    this.ll = ll;
    this.mime = mime;
    this.name = name;
    this.size = size;
    this.time = time;
    this.typeContainer = typeContainer;
  }

  /**
   * The implementation in this document stores the value in mMessage and marks the message bit
   * dirty before requesting a rebind.
   */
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
  public static ItemChatMessageOutDocBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The default component is null unless the app installed one through
    // DataBindingUtil.setDefaultComponent.
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, parent, attachToParent, defaultComponent);
  }

  @NonNull
  public static ItemChatMessageOutDocBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, defaultComponent);
  }

  /**
   * Inflates the layout and binds it in one step; with attachToParent false, the parent only
   * supplies layout parameters for the inflated root.
   */
  @Deprecated
  @NonNull
  public static ItemChatMessageOutDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ItemChatMessageOutDocBinding>inflateInternal(inflater, R.layout.item_chat_message_out_doc, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ItemChatMessageOutDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root gets no layout parameters from a container until it is added to
    // one.
    return ViewDataBinding.<ItemChatMessageOutDocBinding>inflateInternal(inflater, R.layout.item_chat_message_out_doc, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout instead of inflating a new one.
   */
  public static ItemChatMessageOutDocBinding bind(@NonNull View view) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return bind(view, defaultComponent);
  }

  @Deprecated
  public static ItemChatMessageOutDocBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the binding is looked up by this same layout id.
    return (ItemChatMessageOutDocBinding)bind(component, view, R.layout.item_chat_message_out_doc);
  }
}
