/*
 * Declares the binding type for the item_template layout: a root ConstraintLayout, front and
 * reverse icon containers, and info, name and short text views, plus a TemplatesViewModel and a
 * Template variable. Both setters are abstract, so a concrete binding decides how a value is
 * stored and when views are redrawn; the getters return the stored fields. Every static inflate or
 * bind overload ends in ViewDataBinding with R.layout.item_template, and the non-deprecated ones
 * pass a null component.
 */
package obbefen.com.textmagicmessenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.core.entity.Template;
import obbefen.com.textmagicmessenger.templates.TemplatesViewModel;

/**
 * Base class for a {@link ViewDataBinding} that will be used for a specific layout file. Instead of
 * accessing the layout element IDs directly, you can bind the elements to these variables using an
 * instance of this class. To get an instance of the generated binding class, you can use {@link
 * #inflate(LayoutInflater)} or {@link #bind(View)} methods provided by the generated class.
 */
@SuppressWarnings("unchecked")
public abstract class ItemTemplateBinding extends ViewDataBinding {
  /**
   * The layout's root view, exposed as a field so callers can reach it without a lookup.
   */
  @NonNull
  public final ConstraintLayout itemTemplate;

  @NonNull
  public final FrameLayout itemTemplateIconContainer;

  @NonNull
  public final FrameLayout itemTemplateIconContainerReverse;

  @NonNull
  public final TextView itemTemplateInfo;

  @NonNull
  public final TextView itemTemplateName;

  @NonNull
  public final TextView itemTemplateShort;

  /**
   * Public fields meant to be written through the setters. Assigning them directly bypasses
   * whatever rebinding the concrete setter requests.
   */
  public TemplatesViewModel mViewModel;

  public Template mObj;

  /**
   * Each view arrives already cast from the inflated layout and is stored unchanged;
   * _localFieldCount is passed through to ViewDataBinding.
   */
  public ItemTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout itemTemplate, FrameLayout itemTemplateIconContainer,
      FrameLayout itemTemplateIconContainerReverse, TextView itemTemplateInfo,
      TextView itemTemplateName, TextView itemTemplateShort) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemTemplate = itemTemplate;
    this.itemTemplateIconContainer = itemTemplateIconContainer;
    this.itemTemplateIconContainerReverse = itemTemplateIconContainerReverse;
    this.itemTemplateInfo = itemTemplateInfo;
    this.itemTemplateName = itemTemplateName;
    this.itemTemplateShort = itemTemplateShort;
  }

  public abstract void setViewModel(@Nullable TemplatesViewModel viewModel);

  @Nullable
  public TemplatesViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The argument may be null; how an empty row is then drawn depends on the concrete binding.
   */
  public abstract void setObj(@Nullable Template obj);

  @Nullable
  public Template getObj() {
    // Returns the last Template set, or null if none has been.
    return mObj;
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    // With attachToRoot true the inflated view is added to root; otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The view returned by inflateInternal is cast to this type.
    return (ItemTemplateBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_template, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemTemplateBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_template, null, false, component);
  }

  public static ItemTemplateBinding bind(@NonNull View view) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ItemTemplateBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from item_template; the result is cast to this type.
    return (ItemTemplateBinding)bind(component, view, R.layout.item_template);
  }
}
