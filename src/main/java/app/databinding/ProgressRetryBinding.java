/*
 * Looks up a progress indicator, a retry button and the root frame from an inflated layout, then
 * registers itself on the root. With no variables, its rebind pass only clears the dirty flag.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import obbefen.com.textmagicmessenger.R;

public final class ProgressRetryBinding extends ProgressRetryBaseBinding {
    /**
     * The ids place the progress indicator in slot 1 and the retry button in slot 2 of the
     * three-slot array; slot 0 is the tagged root.
     */
    public static final SparseIntArray idsToIndex;

    public long dirtyFlags = -1L;

    static {
        SparseIntArray mapper = new SparseIntArray();
        idsToIndex = mapper;

        mapper.put(R.id.progress_bar, 1);
        mapper.put(R.id.retry, 2);
    }

    public ProgressRetryBinding(View parent) {
        this(parent, mapBindings((DataBindingComponent) null, parent, 3, null, idsToIndex));
    }

    private ProgressRetryBinding(View parent, Object[] mapHolder) {
        super(null, parent, (CircularProgressIndicator) mapHolder[1], (Button) mapHolder[2]);

        ((FrameLayout) mapHolder[0]).setTag(null);

        parent.setTag(R.id.dataBinding, this);

        invalidateAll();
    }

    /**
     * Nothing is applied to views; clearing the flag is what makes hasPendingBindings return false
     * afterwards.
     */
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
            dirtyFlags = 0x01L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int immediateFlag) {
        return false;
    }

    /**
     * Accepts any variable id without storing it.
     */
    @Override
    public final boolean setVariable(int variableId, Object viewModel) {
        return true;
    }
}
