package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import obbefen.com.textmagicmessenger.R;

/**
 * Has no bindable variables. Three slots: root at 0, progress indicator at 1, retry button at 2.
 */
public final class ProgressRetryBinding extends ProgressRetryBaseBinding {
    public static final SparseIntArray idsToIndex;

    public long dirtyFlags = -1L;

    static {
        SparseIntArray mapper = new SparseIntArray();
        idsToIndex = mapper;

        mapper.put(R.ResourceIds.progress_bar, 1);
        mapper.put(R.ResourceIds.retry, 2);
    }

    public ProgressRetryBinding(View parent) {
        // 3 is the highest slot index plus one; null means there are no included layouts.
        this(parent, androidx.databinding.o_2.m(parent, 3, null, idsToIndex));
    }

    private ProgressRetryBinding(View parent, Object[] mapHolder) {
        super(null, parent, (CircularProgressIndicator) mapHolder[1], (Button) mapHolder[2]);

        ((FrameLayout) mapHolder[0]).setTag(null);

        parent.setTag(R.ResourceIds.dataBinding, this);

        k();
    }

    @Override
    public final void d() {
        // There is nothing to bind, so a pass only clears the bit set by k().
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
