/*
 * Binding with no variables: executeBindings only clears the flags, and setVariable reports
 * success for any id without storing it. The constructor only forwards its arguments, so it maps
 * no views, tags no root and does not call invalidateAll. mDirtyFlags therefore starts at the long
 * default of 0 until invalidateAll runs.
 */
package app.databinding;

import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MainNavBindingImpl extends MainNavBinding {
    public long mDirtyFlags;

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    public MainNavBindingImpl(Object obj, View view, BottomNavigationView bottomNavigationView) {
        super(obj, view, bottomNavigationView);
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
        return true;
    }
}
