/*
 * Binds one Template to a list row. executeBindings copies the template's name, content, first
 * letter and a color looked up from its id into the row's views. It shows either the letter or the
 * image, depending on whether the id is zero, and flips two icon containers according to the row's
 * own selected state. Setters store the template or the TemplatesViewModel, mark a dirty bit and
 * request a rebind. executeBindings takes and clears those bits under the lock and updates only
 * the views whose inputs changed. Clicks and long clicks on the row come back through the two
 * callback methods, which pass the current template to the view model.
 */
package obbefen.com.textmagicmessenger.databinding;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.core.util.SelectMode;

public class ItemTemplateBindingImpl extends ItemTemplateBinding implements obbefen.com.textmagicmessenger.generated.callback.OnClickListener.Listener, obbefen.com.textmagicmessenger.generated.callback.OnLongClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both tables are null, so mapBindings gets no included layouts and no id-only views to
        // map.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView3;
    /**
     * Both listeners are built once in the constructor, with source ids 1 and 2, and are attached
     * to the row root on each full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnLongClickListener mCallback5;
    /**
     * Bit 0x1 marks a changed template, 0x2 a changed view model and 0x4 a full rebind; the
     * constructor's invalidateAll replaces the all-ones start value with 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemTemplateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the 7 views of the row layout into an array, indexed the way the private
        // constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemTemplateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // Each view's tag is cleared once the view is held in a field.
        this.itemTemplate.setTag(null);
        this.itemTemplateIconContainer.setTag(null);
        this.itemTemplateIconContainerReverse.setTag(null);
        this.itemTemplateInfo.setTag(null);
        this.itemTemplateName.setTag(null);
        this.itemTemplateShort.setTag(null);
        // The image at index 3 has no public field; only its visibility is bound.
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new obbefen.com.textmagicmessenger.generated.callback.OnClickListener(this, 1);
        mCallback5 = new obbefen.com.textmagicmessenger.generated.callback.OnLongClickListener(this, 2);
        // Queues the first full pass, so the first executeBindings sets the listeners, the flip
        // state and the texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 alone already satisfies every mask tested
                // in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 maps to the template and id 7 to the view model; any other id changes nothing and
        // returns false.
        if (3 == variableId) {
            setObj((obbefen.com.textmagicmessenger.core.entity.Template) variable);
        }
        else if (7 == variableId) {
            setViewModel((obbefen.com.textmagicmessenger.templates.TemplatesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObj(@Nullable obbefen.com.textmagicmessenger.core.entity.Template Obj) {
        this.mObj = Obj;
        synchronized(this) {
            // Only bit 0x1 is set, so the next pass refreshes texts, color and visibilities but
            // neither the listeners nor the flip.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable obbefen.com.textmagicmessenger.templates.TemplatesViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // No block in executeBindings tests bit 0x2; the view model is read only by the click
            // callbacks.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registers 0 observed fields, so no field change ever needs handling here.
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during this pass sets a
            // fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final obbefen.com.textmagicmessenger.core.entity.Template obj = mObj;
        java.lang.String objName = null;
        java.lang.String objContent = null;
        java.lang.String objNameInitial = null;
        int objColor = 0;
        int objNameInitialVisibility = 0;
        int mboundView3Visibility = 0;

        // The selected state is read from the view itself, and only on a full rebind, so a later
        // selection change needs invalidateAll before the flip follows it.
        if ((dirtyFlags & 0x4L) != 0) {
            // read itemTemplate.isSelected()
            if (itemTemplate.isSelected()) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x4000L;
            }
            else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x2000L;
            }
        }

        // 0x5 is the template bit or the full-rebind bit. With a null template, every value keeps
        // its default: id 0 and null texts.
        if ((dirtyFlags & 0x5L) != 0) {
            int objId = 0;
            if (obj != null) {
                // read obj.content
                objContent = obj.content;
                // read obj.id
                objId = obj.id;
                // read obj.name
                objName = obj.name;
            }

            // Example: id 0 shows the letter and hides the image, while id 42 does the reverse; a
            // color is looked up for id 0 as well.
            boolean objIdIsZero = objId == 0;
            // read ColorUtility.getColorByNumber(obj.id)
            objColor = ColorUtility.getColorByNumber(objId);
            boolean objIdIsNotZero = objId != 0;
            if (objIdIsZero) {
                    dirtyFlags |= 0x1000L;
            }
            else {
                    dirtyFlags |= 0x800L;
            }
            if (objIdIsNotZero) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }

            // read obj.name.charAt(0)
            char objNameFirstChar = objName != null && !objName.isEmpty() ? objName.charAt(0) : '\0';
            // the initial is shown for templates without an id, the icon for saved ones
            objNameInitialVisibility = objIdIsZero ? View.VISIBLE : View.GONE;
            mboundView3Visibility = objIdIsNotZero ? View.VISIBLE : View.GONE;
            // read String.valueOf(obj.name.charAt(0))
            objNameInitial = java.lang.String.valueOf(objNameFirstChar);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The listeners read mObj and mViewModel only when they fire, so later setter calls
            // need no re-attach.
            this.itemTemplate.setOnClickListener(mCallback4);
            this.itemTemplate.setOnLongClickListener(mCallback5);
            // When the row is selected, the front container gets alpha 0 at 180 degrees and the
            // reverse container alpha 1 at 0 degrees; when unselected, both values swap.
            if (getBuildSdkInt() >= 11) {

                    this.itemTemplateIconContainer.setAlpha(itemTemplate.isSelected() ? 0.0f : 1.0f);
                    this.itemTemplateIconContainer.setRotationY(itemTemplate.isSelected() ? 180 : 0);
                    this.itemTemplateIconContainerReverse.setAlpha(itemTemplate.isSelected() ? 1.0f : 0.0f);
                    this.itemTemplateIconContainerReverse.setRotationY(!itemTemplate.isSelected() ? 180 : 0);
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Background tint lists exist only from API 21, so older devices keep the container's
            // own background.
            if (getBuildSdkInt() >= 21) {

                    this.itemTemplateIconContainer.setBackgroundTintList(ColorStateList.valueOf(objColor));
            }

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTemplateInfo, objContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTemplateName, objName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTemplateShort, objNameInitial);
            this.itemTemplateShort.setVisibility(objNameInitialVisibility);
            this.mboundView3.setVisibility(mboundView3Visibility);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // obj
        obbefen.com.textmagicmessenger.core.entity.Template obj = mObj;
        // viewModel
        obbefen.com.textmagicmessenger.templates.TemplatesViewModel viewModel = mViewModel;
        // viewModel!= null
        boolean viewModelNotNull = false;

        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {

            // Reads the fields at click time; with no view model set, the click does nothing, and
            // sourceId is not consulted.
            viewModel.selectItem(obj);
        }
    }
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // obj
        obbefen.com.textmagicmessenger.core.entity.Template obj = mObj;
        // viewModel
        obbefen.com.textmagicmessenger.templates.TemplatesViewModel viewModel = mViewModel;
        // viewModel!= null
        boolean viewModelNotNull = false;
        boolean selectModeResult = false;

        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {

            // read viewModel.selectMode(SelectMode.SINGLE, obj)
            selectModeResult = viewModel.selectMode(SelectMode.SINGLE, obj);
        }
        return selectModeResult;
    }
}
