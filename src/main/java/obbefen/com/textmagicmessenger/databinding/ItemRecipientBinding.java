/*
 * Holds the views of the item_recipient layout plus the two variables its bindings read, a
 * NewChatViewModel and a TMNewChatRecipient. The abstract setters are where a subclass stores a
 * variable and schedules a rebind, while the getters just return the stored field. The static
 * inflate and bind overloads all end in ViewDataBinding with R.layout.item_recipient, and the
 * non-deprecated ones supply a null component.
 */
package obbefen.com.textmagicmessenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.obbefen.sdk.resource.instance.TMNewChatRecipient;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.newchat.NewChatViewModel;
import obbefen.com.textmagicmessenger.views.FavoriteCircleImageView;
import obbefen.com.textmagicmessenger.views.roboto.RegularTextView;

/**
 * Base class for a {@link ViewDataBinding} that will be used for a specific layout file. Instead of
 * accessing the layout element IDs directly, you can bind the elements to these variables using an
 * instance of this class. To get an instance of the generated binding class, you can use {@link
 * #inflate(LayoutInflater)} or {@link #bind(View)} methods provided by the generated class.
 */
@SuppressWarnings("unchecked")
public abstract class ItemRecipientBinding extends ViewDataBinding {
  /**
   * In ItemRecipientBindingImpl this view receives the favourite-star state.
   */
  @NonNull
  public final FavoriteCircleImageView contactIcon;

  @NonNull
  public final View dividerView;

  @NonNull
  public final RelativeLayout linear;

  @NonNull
  public final RegularTextView statusTextView;

  @NonNull
  public final RegularTextView textViewDescription;

  @NonNull
  public final RegularTextView textViewName;

  @NonNull
  public final RelativeLayout topSection;

  /**
   * Written by the subclass setters. Assigning these public fields directly skips the dirty flags,
   * so no view is redrawn until something else requests a rebind.
   */
  public NewChatViewModel mViewModel;

  public TMNewChatRecipient mRecipient;

  /**
   * Each view arrives already cast from the inflated layout and is stored unchanged;
   * _localFieldCount is passed through to ViewDataBinding.
   */
  public ItemRecipientBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FavoriteCircleImageView contactIcon, View dividerView, RelativeLayout linear,
      RegularTextView statusTextView, RegularTextView textViewDescription,
      RegularTextView textViewName, RelativeLayout topSection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactIcon = contactIcon;
    this.dividerView = dividerView;
    this.linear = linear;
    this.statusTextView = statusTextView;
    this.textViewDescription = textViewDescription;
    this.textViewName = textViewName;
    this.topSection = topSection;
  }

  /**
   * ItemRecipientBindingImpl stores the value, sets dirty bit 0x2 and requests a rebind.
   */
  public abstract void setViewModel(@Nullable NewChatViewModel viewModel);

  @Nullable
  public NewChatViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * In ItemRecipientBindingImpl the recipient decides the star on contactIcon and is handed to the
   * view model on a tap.
   */
  public abstract void setRecipient(@Nullable TMNewChatRecipient recipient);

  @Nullable
  public TMNewChatRecipient getRecipient() {
    // Returns the last recipient set, or null before any call.
    return mRecipient;
  }

  @NonNull
  public static ItemRecipientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    // With attachToRoot true the inflated view is added to root; otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static ItemRecipientBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static ItemRecipientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The view returned by inflateInternal is cast to this type.
    return (ItemRecipientBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_recipient, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemRecipientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemRecipientBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_recipient, null, false, component);
  }

  public static ItemRecipientBinding bind(@NonNull View view) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ItemRecipientBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from item_recipient; the result is cast to this type.
    return (ItemRecipientBinding)bind(component, view, R.layout.item_recipient);
  }
}
