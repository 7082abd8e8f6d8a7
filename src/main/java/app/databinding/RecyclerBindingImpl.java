/*
 * RecyclerBinding with no bound variables: a binding pass only clears the dirty flag, since no
 * values are written to the views.
 */
package app.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerBindingImpl extends RecyclerBinding {

    public long mDirtyFlags;

    /**
     * Takes the RecyclerView directly instead of mapping bindings, and does not call
     * invalidateAll, so the flags stay 0 until something invalidates.
     */
    public RecyclerBindingImpl(Object component, View view, RecyclerView recyclerView) {
        super(component, view, recyclerView);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object component) {
        // Reports every variable id as accepted even though nothing is stored.
        return true;
    }
}
