package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import obbefen.com.textmagicmessenger.R;

/**
 * Has no bindable variables. Four slots: root at 0 and views 1 to 3 found by id, none kept in a
 * field.
 */
public final class ToolbarBinding extends ToolbarBaseBinding {
    public static final SparseIntArray idsToIndex;

    public long dirtyFlags = -1L;

    static {
        SparseIntArray mapper = new SparseIntArray();
        idsToIndex = mapper;

        mapper.put(R.ResourceIds.toolbar, 1);
        mapper.put(R.ResourceIds.toolbarLogo, 2);
        mapper.put(R.ResourceIds.toolbar_divider, 3);
    }

    public ToolbarBinding(View parent) {
        this(parent, androidx.databinding.o_2.m(parent, 4, null, idsToIndex));
    }

    private ToolbarBinding(View parent, Object[] mapHolder) {
        // Passes 0 and a null owner to the parent.
        super(0, parent, null);
        ((ConstraintLayout) mapHolder[0]).setTag(null);
        parent.setTag(R.ResourceIds.dataBinding, this);
        k();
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
            if (dirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void k() {
        synchronized (this) {
            // The only bit; it keeps i() true until the next d(), which only clears it.
            dirtyFlags = 0x01L;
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
