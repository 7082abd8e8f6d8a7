/*
 * Binds a layout whose root is a FrameLayout, with no variables and no observable fields, so
 * executeBindings only clears the dirty flags. The constructor maps one view, registers itself on
 * the root and calls invalidateAll, which requests one rebind.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import obbefen.com.textmagicmessenger.R;

public final class FrameBindingImpl extends BaseLayoutBinding {
    public long mDirtyFlags;

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    public FrameBindingImpl(View view) {
        // BaseLayoutBinding takes the field count first, so this passes a count of 0 and a null
        // binding component.
        super(0, view, null);
        // -1 keeps every bit dirty until invalidateAll sets it to 1.
        this.mDirtyFlags = -1L;
        Object[] views = mapBindings((DataBindingComponent) null, view, 1, null, null);
        ((FrameLayout) views[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int fieldIndex, Object obj, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, Object obj) {
        // Returns true for any id without storing anything.
        return true;
    }
}
