/*
 * Holds a layout's country and flag text views without binding any data to them. executeBindings()
 * only clears the dirty flags. So hasPendingBindings() is true from construction until the first
 * pass, and again after each invalidateAll().
 */
package app.mydata.ui;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import obbefen.com.textmagicmessenger.R;

public final class ThreeTextInfoBinding extends AbstractDualTextBinding {
    // Maps view ids to their index in the mapped views array.
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        // None of these three views has a binding tag, so the map places them in slots 1 to 3.
        // Slot 0 is the root ConstraintLayout.
        viewIdMap.put(R.id.flagTextView, 1);
        viewIdMap.put(R.id.countryTextView, 2);
        viewIdMap.put(R.id.infoTextView, 3);
    }

    public ThreeTextInfoBinding(final View v) {
        this(v, mapBindings((DataBindingComponent) null, v, 4, null, viewIdMap));
    }

    private ThreeTextInfoBinding(final View v, final Object[] objects) {
        // firstTextView gets slot 2, the country view, and secondTextView gets slot 1, the flag
        // view. The info view in slot 3 is mapped but kept in no field.
        super(null, v, (TextView) objects[2], (TextView) objects[1]);

        ((ConstraintLayout) objects[0]).setTag(null);

        v.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // No bits are checked, because no view is written here.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Declares no variables, so every id is rejected.
        return false;
    }
}
