package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.o_2;

import obbefen.com.textmagicmessenger.R;

/**
 * Binds no variables. Bit 1, set by k(), is the only dirty bit, and d() just clears it.
 */
public final class FrameBindingImpl extends BaseLayoutBinding {
    public long mDirtyFlags;

    @Override // androidx.databinding.o_2
    public final void d() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    public FrameBindingImpl(View view) {
        super(0, view, null);
        // k() below replaces this -1 with 1 before anything reads it.
        this.mDirtyFlags = -1L;
        // Only one slot is used: views[0] is the root FrameLayout.
        Object[] views = o_2.m(view, 1, null, null);
        ((FrameLayout) views[0]).setTag(null);
        // Clearing the plain tag above does not touch this keyed tag, because setTag(int, Object)
        // uses a separate slot.
        view.setTag(R.id.dataBinding, this);
        k();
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
