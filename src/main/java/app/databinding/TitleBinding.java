/*
 * Binding for a title view that applies nothing on rebind and only tracks whether a rebind is
 * pending.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

public final class TitleBinding extends TitleBaseBinding {

    /**
     * Defaults to 0, and the constructor does not invalidate, so a new instance has no pending
     * bindings until invalidateAll sets the flag to 1.
     */
    public long dirtyFlags;

    public TitleBinding(Object component, View view, TextView titleView) {
        super(component, view, titleView);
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

    @Override
    public final boolean setVariable(int variableId, Object viewModel) {
        // Accepts any variable id.
        return true;
    }

}
