package app.databinding;

import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Has no variables. d() only clears the dirty bits, and k() sets the single bit 1.
 */
public final class MainNavBindingImpl extends MainNavBinding {
    public long mDirtyFlags;

    @Override // androidx.databinding.o_2
    public final void d() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    public MainNavBindingImpl(Object obj, View view, BottomNavigationView bottomNavigationView) {
        super(obj, view, bottomNavigationView);
    }

    @Override // androidx.databinding.o_2
    public final boolean i() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.o_2
    public final void k() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        p();
    }

    @Override // androidx.databinding.o_2
    public final boolean n(int fieldIndex, int fieldId, Object obj) {
        return false;
    }

    @Override // androidx.databinding.o_2
    public final boolean t(Object obj) {
        return true;
    }
}
