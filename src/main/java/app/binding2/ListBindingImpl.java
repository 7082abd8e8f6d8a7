/*
 * Binding with no variables or observed fields. executeBindings only clears dirtyFlags, and
 * setVariable accepts any id without storing anything.
 */
package app.binding2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ListBindingImpl extends ListBindingBase {
    /**
     * Starts at 0 and the constructor does not call invalidateAll, so hasPendingBindings is false
     * until invalidateAll sets 1.
     */
    public long dirtyFlags;

    public ListBindingImpl(Object bindingComponent, View root, RecyclerView recyclerView) {
        super(bindingComponent, root, recyclerView);
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }

            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object object) {
        // Returns true for every id and ignores the object.
        return true;
    }
}
