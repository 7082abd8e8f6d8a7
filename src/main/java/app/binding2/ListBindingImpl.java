package app.binding2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ListBindingImpl extends ListBindingBase {
    /**
     * The flags start at 0 here, unlike the other bindings. Only k sets them, to 1.
     */
    public long dirtyFlags;

    public ListBindingImpl(Object bindingComponent, View root, RecyclerView recyclerView) {
        super(bindingComponent, root, recyclerView);
    }

    /**
     * There are no views to update, so a pass only clears the flags.
     */
    @Override
    public final void d() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean i() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }

            return false;
        }
    }

    @Override
    public final void k() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }

        this.p();
    }

    @Override
    public final boolean n(int localFieldId, int fieldId, Object object) {
        return false;
    }

    /**
     * Returns true for any object without keeping it, because this binding has no variables.
     */
    @Override
    public final boolean t(Object object) {
        return true;
    }
}
