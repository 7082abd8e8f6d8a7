/*
 * Concrete binding with no views to update: it only tracks a dirty flag, so the framework's
 * pending-bind checks behave.
 */
package app.databinding;

import android.view.View;

public final class EmptyDataBinding extends DataBaseBinding {

    /**
     * Starts at 0, and the constructor never calls invalidateAll, so a fresh instance reports no
     * pending bindings.
     */
    public long dirtyFlags;

    public EmptyDataBinding(int overloadMarker, View view, Object component) {
        super(overloadMarker, view, component);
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
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int immediateFlag) {
        return false;
    }

    /**
     * Returns true for any variable id and stores nothing.
     */
    @Override
    public final boolean setVariable(int variableId, Object viewModel) {
        return true;
    }
}
