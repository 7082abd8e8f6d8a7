/*
 * Implements the placeholder binding. Each setter stores its value, sets one dirty bit and
 * requests a rebind. executeBindings then writes only the views whose bits are set, so setting
 * just the title leaves the icon and subtitle untouched. A full invalidation sets bit 0x8, which
 * every block in executeBindings also accepts.
 */
package obbefen.com.textmagicmessenger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LayoutScreenPlaceholderBindingImpl extends LayoutScreenPlaceholderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Starts as all ones, but the constructor's invalidateAll replaces it with 0x8 before any pass
     * runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutScreenPlaceholderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the 4 views; index 2 is the title and index 3 the subtitle, as the private
        // constructor passes them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutScreenPlaceholderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.screenPlaceholder.setTag(null);
        this.spIcon.setTag(null);
        this.spSubtitle.setTag(null);
        this.spTitle.setTag(null);
        // The view tags are cleared once each view is held in a field, and then the root is tagged
        // for this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not ORed: 0x8 alone already satisfies every mask in executeBindings.
                mDirtyFlags = 0x8L;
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
        // Ids 6, 1 and 5 map to title, icon and subtitle; any other id changes nothing and returns
        // false.
        if (6 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (1 == variableId) {
            setIcon((android.graphics.drawable.Drawable) variable);
        }
        else if (5 == variableId) {
            setSubtitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setIcon(@Nullable android.graphics.drawable.Drawable Icon) {
        this.mIcon = Icon;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(@Nullable java.lang.String Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, there is no field change to handle.
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are taken and cleared under the lock, so a setter racing with this pass
            // leaves its bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All three values are read on every pass, but only the flagged views are written.
        java.lang.String title = mTitle;
        android.graphics.drawable.Drawable icon = mIcon;
        java.lang.String subtitle = mSubtitle;

        // 0xa is the icon bit or the full-rebind bit. Example: after setIcon and setTitle the
        // flags are 0x3, so the icon and title blocks run and the subtitle block (0xc) is skipped.
        if ((dirtyFlags & 0xaL) != 0) {
            this.spIcon.setImageDrawable(icon);
        }
        // 0xc is the subtitle bit or the full-rebind bit.
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.spSubtitle, subtitle);
        }
        // 0x9 is the title bit or the full-rebind bit.
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.spTitle, title);
        }
    }
    //dirty flag
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): icon
        flag 2 (0x4L): subtitle
        flag 3 (0x8L): all
    flag mapping end*/
    //end
}
