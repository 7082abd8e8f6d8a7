package app.databinding;

import android.view.View;
import android.widget.TextView;

/**
 * The constructor does not call k(), and dirtyFlags starts at 0, so i() stays false until k() is
 * called.
 */
public final class TitleBinding extends TitleBaseBinding {

    public long dirtyFlags;

    public TitleBinding(Object component, View view, TextView titleView) {
        super(component, view, titleView);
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
            // The only bit; d() clears it and writes no view.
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
