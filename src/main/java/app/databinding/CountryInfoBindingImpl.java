package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.o_2;

import obbefen.com.textmagicmessenger.R;

public final class CountryInfoBindingImpl extends CountryInfoBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    /**
     * Has no variables, so d() only clears the flag that k() sets.
     */
    @Override // androidx.databinding.o_2
    public final void d() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // These indices must match the casts in the constructor: 1 is flagView, 2 is
        // countryNameView and 3 is codeView. Index 0 is the root.
        sparseIntArray.put(R.id.flagView, 1);
        sViewsWithIds.put(R.id.countryNameView, 2);
        sViewsWithIds.put(R.id.codeView, 3);
    }

    public CountryInfoBindingImpl(View view) {
        // Four slots: the root plus the three views with ids mapped above.
        this(view, o_2.m(view, 4, null, sViewsWithIds));
    }

    // Maps the layout's views once and passes them on
    private CountryInfoBindingImpl(View view, Object[] views) {
        // The superclass takes the views in code, name, flag order, so views[3] comes first.
        super(null, view, (TextView) views[3],
                (TextView) views[2],
                (TextView) views[1]);
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) views[0]).setTag(null);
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
