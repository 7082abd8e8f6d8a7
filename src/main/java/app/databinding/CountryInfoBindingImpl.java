/*
 * Binds a country layout that has no variables, so executeBindings only clears the dirty flags and
 * never writes to the views. The constructor maps the root and three text views through the id
 * table, stores them through the superclass, and registers itself on the root. It then calls
 * invalidateAll, so one rebind is requested, and hasPendingBindings stays true until the first
 * executeBindings.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import obbefen.com.textmagicmessenger.R;

public final class CountryInfoBindingImpl extends CountryInfoBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 is left for the
     * root.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.flagView, 1);
        sViewsWithIds.put(R.id.countryNameView, 2);
        sViewsWithIds.put(R.id.codeView, 3);
    }

    public CountryInfoBindingImpl(View view) {
        // Passing 4 sizes the array for the root plus the three ids in the table.
        this(view, mapBindings((DataBindingComponent) null, view, 4, null, sViewsWithIds));
    }

    // Maps the layout's views once and passes them on
    private CountryInfoBindingImpl(View view, Object[] views) {
        // Slot order follows the id table: 3 is codeView, 2 is countryNameView, 1 is flagView.
        super(null, view, (TextView) views[3],
                (TextView) views[2],
                (TextView) views[1]);
        // -1 marks every bit dirty until invalidateAll narrows it to 1 just below.
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) views[0]).setTag(null);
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
        // Returns true for any id without storing the value.
        return true;
    }
}
