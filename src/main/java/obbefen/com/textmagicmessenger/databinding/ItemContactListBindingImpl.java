/*
 * Binds one contact-list row. It copies a ContactList's name, first letter, id-based colour and
 * selection state onto the row's views, and sends taps and long presses to a ContactListViewModel.
 * Setters and the observed selected-items LiveData only set bits in mDirtyFlags and ask for a
 * rebind. executeBindings later snapshots those bits and updates only the views whose inputs
 * changed. Bit 0x1 marks a LiveData change, 0x2 a new obj, 0x4 a new view model, and 0x8 a full
 * invalidation, which also attaches the click listeners.
 */
package obbefen.com.textmagicmessenger.databinding;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import java.util.Map;

import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.contactlist.ContactListAdapter;
import obbefen.com.textmagicmessenger.contactlist.ContactListViewModel;
import obbefen.com.textmagicmessenger.core.entity.ContactList;
import obbefen.com.textmagicmessenger.generated.callback.OnClickListener;
import obbefen.com.textmagicmessenger.generated.callback.OnLongClickListener;
import obbefen.com.textmagicmessenger.util.BindingAdapters;

/**
 * Implements both listener interfaces so the two callback objects built in the constructor can
 * call back into _internalCallbackOnClick and _internalCallbackOnLongClick.
 */
public class ItemContactListBindingImpl extends ItemContactListBinding implements OnClickListener.Listener, OnLongClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both are null: the layout includes no other layouts, and mapBindings finds every bound
        // view through its tag rather than through an id map.
        sViewsWithIds = null;
    }
    @NonNull
    private final ConstraintLayout itemContactListRoot;
    @NonNull
    private final ImageView itemContactListIcon;
    /**
     * Built once in the constructor and set on the root view only on a full invalidation. The
     * source ids 1 and 2 come back as sourceId, which the callbacks here do not inspect.
     */
    private final View.OnClickListener onClickCallback;
    private final View.OnLongClickListener onLongClickCallback;

    @Override
    public boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Local field 0 is the only observable slot, registered in executeBindings for
        // viewModel.onSelectedItems. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelOnSelectedItems((LiveData<Map<Integer, ContactList>>) observable, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelOnSelectedItems(LiveData<Map<Integer, ContactList>> ViewModelOnSelectedItems, int fieldId) {
        // field id 0 stands for all properties
        if (fieldId == 0) {
            synchronized(this) {
                    // Only bit 0x1 is set, so the next pass rechecks selection but skips
                    // everything gated on 0xa.
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class that a rebind is needed.
            return true;
        }
        return false;
    }

    public ItemContactListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a seven-slot array, with index 0 being the root ConstraintLayout; the
        // private constructor casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemContactListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed up is the number of observable local fields, matching the single LiveData
        // slot handled by onFieldChange.
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[2]
            , (FrameLayout) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            );
        // Clears the tags that mapBindings used to find these views. setRootTag then stores this
        // binding on the root view so it can be looked up from it.
        this.itemContactListIconContainer.setTag(null);
        this.itemContactListIconContainerReverse.setTag(null);
        this.itemContactListInfo.setTag(null);
        this.itemContactListName.setTag(null);
        this.itemContactListShort.setTag(null);
        this.itemContactListRoot = (ConstraintLayout) bindings[0];
        this.itemContactListRoot.setTag(null);
        this.itemContactListIcon = (ImageView) bindings[3];
        this.itemContactListIcon.setTag(null);
        setRootTag(root);
        // The numbers are the source ids handed back to the _internalCallback methods.
        onClickCallback = new OnClickListener(this, 1);
        onLongClickCallback = new OnLongClickListener(this, 2);
        // The field initializer has already set mDirtyFlags to -1; this replaces it with 0x8, so
        // the first executeBindings binds every view and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: 0x8 alone passes both the 0xf and the 0xa checks in
                // executeBindings, so no other bit is needed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock the setters and executeBindings use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 3 and 7 are the obj and viewModel variables; any other id changes nothing and
        // returns false.
        boolean variableSet = true;
        if (3 == variableId) {
            setObj((ContactList) variable);
        }
        else if (7 == variableId) {
            setViewModel((ContactListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObj(@Nullable ContactList Obj) {
        // Bit 0x2 makes the next pass redraw name, initial, icon, colour and selection.
        // requestRebind schedules executeBindings rather than running it now.
        this.mObj = Obj;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable ContactListViewModel ViewModel) {
        // Bit 0x4 reaches only the 0xf block, so a new view model re-registers the LiveData and
        // recomputes selection without redrawing text or icons.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so bits set by a setter during this
        // pass survive for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContactList obj = mObj;
        ContactListViewModel viewModel = mViewModel;
        boolean contactListIsSelected = false;
        String contactListInfoName = null;
        String contactListInfoNameCharAtJavaString = null;
        float iconAlpha = 0.0f;
        int iconRotation = 0;
        float reverseAlpha = 0.0f;
        int reverseRotation = 0;
        int contactListId = 0;
        int contactColor = 0;
        int shortVisibility = 0;
        int iconVisibility = 0;
        LiveData<Map<Integer, ContactList>> viewModelOnSelectedItems = null;
        Map<Integer, ContactList> selectedItems = null;
        boolean viewModelOnSelectedItemsContainsContactList = false;

        // 0xf covers any pending change, while 0xa (obj or full invalidation) gates the text, icon
        // and flip values. For example, after setViewModel alone the flags are 0x4, so only the
        // LiveData registration and selection state are refreshed.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xaL) != 0) {
                // A null obj keeps the defaults: not selected and a null name.
                if (obj != null) {
                    contactListIsSelected = obj.isSelected();
                    contactListInfoName = obj.name;
                }
                if (contactListIsSelected) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                }
                // the front side is shown while not selected, the reverse side while selected
                iconAlpha = ((!contactListIsSelected) ? (1.0f) : (0.0f));
                // When selected, the front container gets alpha 0 at 180 degrees of Y rotation and
                // the reverse gets alpha 1 at 0 degrees. Unselected swaps these values.
                iconRotation = ((contactListIsSelected) ? (180) : (0));
                reverseAlpha = ((contactListIsSelected) ? (1.0f) : (0.0f));
                reverseRotation = ((contactListIsSelected) ? (0) : (180));
                // Turns the first character into a string, e.g. "Maria" gives "M". A null or empty
                // name gives a one-character string holding '\0'.
                contactListInfoNameCharAtJavaString = String.valueOf(contactListInfoName != null && !contactListInfoName.isEmpty() ? contactListInfoName.charAt(0) : '\0');
            }

            // The id is read outside the 0xa branch because the selection lookup below also needs
            // it when only the view model or LiveData changed. It stays 0 when obj is null.
            if (obj != null) {
                contactListId = obj.id;
            }
            if (viewModel != null) {
                viewModelOnSelectedItems = viewModel.onSelectedItems;
            }
            // Ties local field 0 to the current LiveData and drops any earlier one. Passing null
            // removes the observation, so a null view model leaves the row unselected.
            updateLiveDataRegistration(0, viewModelOnSelectedItems);

            if ((dirtyFlags & 0xaL) != 0) {
                // Id 0 also results when obj is null, so an unset row shows the initial.
                boolean contactListIdIsZero = contactListId == 0;
                // The colour is computed for every id, including 0, and later tints the front
                // container.
                contactColor = ColorUtility.getColorByNumber(contactListId);
                if (contactListIdIsZero) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
                if (!contactListIdIsZero) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
                // without an id the initial is shown instead of the icon
                shortVisibility = contactListIdIsZero ? View.VISIBLE : View.GONE;
                iconVisibility = contactListIdIsZero ? View.GONE : View.VISIBLE;
            }

            // getValue can return null before the LiveData holds a value; selection then stays
            // false.
            if (viewModelOnSelectedItems != null) {
                selectedItems = viewModelOnSelectedItems.getValue();
            }
            if (selectedItems != null) {
                // Membership is tested by the boxed id only, e.g. a contact with id 42 counts as
                // selected if the map has key 42, whatever entry it holds.
                viewModelOnSelectedItemsContainsContactList = selectedItems.containsKey(contactListId);
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // Alpha and Y rotation are set from API 11 and background tint lists from API 21; on
            // older builds those properties are left unchanged.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.itemContactListIconContainer.setAlpha(iconAlpha);
                this.itemContactListIconContainer.setRotationY(iconRotation);
                this.itemContactListIconContainerReverse.setAlpha(reverseAlpha);
                this.itemContactListIconContainerReverse.setRotationY(reverseRotation);
            }
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.itemContactListIconContainer.setBackgroundTintList(ColorStateList.valueOf(contactColor));
            }
            // ContactListAdapter's static helpers fill the info text and the icon; obj may be null
            // here.
            ContactListAdapter.itemContactListDesc(this.itemContactListInfo, obj);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemContactListName, contactListInfoName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemContactListShort, contactListInfoNameCharAtJavaString);
            this.itemContactListShort.setVisibility(shortVisibility);
            ContactListAdapter.itemContactListShort(this.itemContactListIcon, obj);
            this.itemContactListIcon.setVisibility(iconVisibility);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // Runs for every dirty bit, so a LiveData emission (0x1) updates the selected state
            // without touching the rest of the row.
            BindingAdapters.setSelected(this.itemContactListRoot, viewModelOnSelectedItemsContainsContactList);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Set only on a full invalidation. The callbacks read mObj and mViewModel at click
            // time, so setter changes need no re-attachment.
            this.itemContactListRoot.setOnClickListener(onClickCallback);
            this.itemContactListRoot.setOnLongClickListener(onLongClickCallback);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Reads the fields at tap time. Without a view model the tap is ignored; otherwise obj,
        // possibly null, and both icon containers go to selectItem.
        ContactList obj = mObj;
        ContactListViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.selectItem(obj, itemContactListIconContainer, itemContactListIconContainerReverse);
        }
    }
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , View callbackArg_0) {
        ContactList obj = mObj;
        ContactListViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;
        boolean viewModelSelectionModeObj = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            // The view model's result becomes the long-click return value, which tells Android
            // whether the event was consumed. With no view model the method returns false.
            viewModelSelectionModeObj = viewModel.selectionMode(true, obj);
            return viewModelSelectionModeObj;
        }
        return false;
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x8.
     */
    private  long mDirtyFlags = -1L;
}
