package app.databinding;

import android.view.View;

/**
 * dirtyFlags starts at 0 and the constructor never calls k(), so i() is false until k() runs.
 */
public final class EmptyDataBinding extends DataBaseBinding {

    public long dirtyFlags;

    public EmptyDataBinding(int overloadMarker, View view, Object component) {
        super(overloadMarker, view, component);
    }

    @Override
    public final void d() {

        synchronized (this) {
            dirtyFlags = 0L;
        }

    }

    @Override
    public final boolean i() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void k() {
        synchronized (this) {
            // The only bit; d() clears it and binds nothing.
            dirtyFlags = 1L;
        }
        p();
    }

    @Override
    public final boolean n(int localFieldId, int immediateFlag, Object object) {
        return false;
    }

    @Override
    public final boolean t(Object viewModel) {
        return true;
    }
}
