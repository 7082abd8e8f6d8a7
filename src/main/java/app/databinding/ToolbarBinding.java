/*
 * Finds the toolbar, logo and divider by id and registers itself on the root view, but keeps none
 * of them. Rebinding only clears the dirty flag.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import obbefen.com.textmagicmessenger.R;

public final class ToolbarBinding extends ToolbarBaseBinding {
    /**
     * The toolbar, logo and divider ids fill slots 1 to 3 of the four-slot array; slot 0 is the
     * tagged root.
     */
    public static final SparseIntArray idsToIndex;

    public long dirtyFlags = -1L;

    static {
        SparseIntArray mapper = new SparseIntArray();
        idsToIndex = mapper;

        mapper.put(R.id.toolbar, 1);
        mapper.put(R.id.toolbarLogo, 2);
        mapper.put(R.id.toolbar_divider, 3);
    }

    public ToolbarBinding(View parent) {
        this(parent, mapBindings((DataBindingComponent) null, parent, 4, null, idsToIndex));
    }

    private ToolbarBinding(View parent, Object[] mapHolder) {
        // Passes 0 observed fields and a null component; the mapped views other than the root are
        // not stored.
        super(0, parent, null);
        ((ConstraintLayout) mapHolder[0]).setTag(null);
        parent.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // The constructor's call here replaces the initial -1 with 1, which still reports a
            // pending bind until executeBindings runs.
            dirtyFlags = 0x01L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int immediateFlag) {

        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object viewModel) {
        return true;
    }
}
