/*
 * Declares the views and the three bindable inputs (title, icon, subtitle) of the screen
 * placeholder layout, and leaves the setters to a subclass that pushes the values into the views.
 * The static inflate and bind methods create an instance either from the layout resource or from
 * an already inflated view. Each overload without a component argument passes null for it.
 */
package obbefen.com.textmagicmessenger.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import obbefen.com.textmagicmessenger.R;

public abstract class LayoutScreenPlaceholderBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout screenPlaceholder;

  @NonNull
  public final ImageView spIcon;

  @NonNull
  public final TextView spSubtitle;

  @NonNull
  public final TextView spTitle;

  /**
   * These fields are written only by the subclass setters; the getters return the value last set,
   * or null before any set call.
   */
  @Bindable
  public String mTitle;

  @Bindable
  public Drawable mIcon;

  @Bindable
  public String mSubtitle;

  /**
   * The caller passes views already found in the layout, and _localFieldCount is handed to
   * ViewDataBinding unchanged.
   */
  public LayoutScreenPlaceholderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout screenPlaceholder, ImageView spIcon, TextView spSubtitle, TextView spTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.screenPlaceholder = screenPlaceholder;
    this.spIcon = spIcon;
    this.spSubtitle = spSubtitle;
    this.spTitle = spTitle;
  }

  public abstract void setTitle(@Nullable String title);

  public String getTitle() {
    return mTitle;
  }

  public abstract void setIcon(@Nullable Drawable icon);

  public Drawable getIcon() {
    return mIcon;
  }

  public abstract void setSubtitle(@Nullable String subtitle);

  public String getSubtitle() {
    return mSubtitle;
  }

  @NonNull
  public static LayoutScreenPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the new view is added to root; with false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static LayoutScreenPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutScreenPlaceholderBinding>inflateInternal(inflater, R.layout.layout_screen_placeholder, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutScreenPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is inflated detached and without parent layout parameters.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static LayoutScreenPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutScreenPlaceholderBinding>inflateInternal(inflater, R.layout.layout_screen_placeholder, null, false, component);
  }

  @NonNull
  public static LayoutScreenPlaceholderBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  public static LayoutScreenPlaceholderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of layout_screen_placeholder for the cast to this binding type to
    // hold.
    return (LayoutScreenPlaceholderBinding)bind(component, view, R.layout.layout_screen_placeholder);
  }
}
