/*
 * Declares the five views and two variables of a contact-list row, plus the ways to inflate or
 * bind the item_contact_list layout. The short overloads call the deprecated ones with a null
 * component. Those inflate or bind through ViewDataBinding and cast the result to this type. The
 * setters for obj and viewModel are abstract and are left to a subclass.
 */
package obbefen.com.textmagicmessenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.contactlist.ContactListViewModel;
import obbefen.com.textmagicmessenger.core.entity.ContactList;

public abstract class ItemContactListBinding extends ViewDataBinding {
    public final FrameLayout itemContactListIconContainer;
    public final FrameLayout itemContactListIconContainerReverse;
    public final TextView itemContactListInfo;
    public final TextView itemContactListName;
    public final TextView itemContactListShort;

    /**
     * Hold the last values set; getObj and getViewModel return them as they are.
     */
    public ContactList mObj;
    public ContactListViewModel mViewModel;

    /**
     * Views must be passed in parameter order: both icon containers, then the info, name and short
     * text views. Each one is stored in the matching public final field.
     */
    public ItemContactListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout itemContactListIconContainer
        , FrameLayout itemContactListIconContainerReverse
        , TextView itemContactListInfo
        , TextView itemContactListName
        , TextView itemContactListShort
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemContactListIconContainer = itemContactListIconContainer;
        this.itemContactListIconContainerReverse = itemContactListIconContainerReverse;
        this.itemContactListInfo = itemContactListInfo;
        this.itemContactListName = itemContactListName;
        this.itemContactListShort = itemContactListShort;
    }
    public abstract void setObj(ContactList obj);
    public ContactList getObj() {
        return mObj;
    }
    public abstract void setViewModel(ContactListViewModel viewModel);
    public ContactListViewModel getViewModel() {
        return mViewModel;
    }

  /**
   * The four-argument overload receives null as its component.
   */
  public static ItemContactListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot,null);
  }

  /**
   * Inflates with no parent and without attaching, again with a null component.
   */
  public static ItemContactListBinding inflate(LayoutInflater inflater) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    return inflate(inflater,null);
  }

  /**
   * Binds an existing view inflated from item_contact_list, with a null component.
   */
  public static ItemContactListBinding bind(View view) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    return bind(view,null);
  }

  /**
   * Casts the result of inflateInternal to this type; the layout id decides which row is produced.
   */
  @Deprecated
  public static ItemContactListBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return (ItemContactListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_contact_list, root,
        attachToRoot, component);
  }

  @Deprecated
  public static ItemContactListBinding inflate(LayoutInflater inflater,
      Object component) {
    return (ItemContactListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_contact_list, null,
        false, component);
  }

  @Deprecated
  public static ItemContactListBinding bind(View view,
      Object component) {
    // Binds the given view against the item_contact_list layout id, then casts the result to this
    // type.
    return (ItemContactListBinding) ViewDataBinding.bind(component, view, R.layout.item_contact_list);
  }
}
