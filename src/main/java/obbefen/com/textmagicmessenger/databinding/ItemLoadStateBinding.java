/*
 * Declares the binding type for the item_load_state layout, exposing its progress indicator and
 * retry button as final fields. It offers static factories that inflate the layout or bind an
 * already inflated view. Each non-deprecated factory forwards to a deprecated overload with a null
 * component, which ends in ViewDataBinding.inflateInternal or bind with R.layout.item_load_state.
 */
package obbefen.com.textmagicmessenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import obbefen.com.textmagicmessenger.R;

@SuppressWarnings("unchecked")
public abstract class ItemLoadStateBinding extends ViewDataBinding {
  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final Button retry;

  /**
   * The subclass passes in views it has already found in the inflated hierarchy; the local field
   * count goes straight to ViewDataBinding.
   */
  public ItemLoadStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircularProgressIndicator progressBar, Button retry) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.retry = retry;
  }

  @NonNull
  public static ItemLoadStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    // With attachToRoot true the inflated view is added to root; otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static ItemLoadStateBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static ItemLoadStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The view returned by inflateInternal is cast to this type.
    return (ItemLoadStateBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_load_state, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemLoadStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemLoadStateBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_load_state, null, false, component);
  }

  public static ItemLoadStateBinding bind(@NonNull View view) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ItemLoadStateBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from item_load_state; the result is cast to this type.
    return (ItemLoadStateBinding)bind(component, view, R.layout.item_load_state);
  }
}
