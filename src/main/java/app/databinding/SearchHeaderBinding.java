package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import obbefen.com.textmagicmessenger.R;

/**
 * Has no bindable variables. Seven slots: the root at 0 and the views found by id at 1 to 6.
 */
public final class SearchHeaderBinding extends SearchBinding {
    public static final SparseIntArray idsToIndex;

    public long dirtyFlags = -1L;

    static {
        SparseIntArray mapper = new SparseIntArray();
        idsToIndex = mapper;

        mapper.put(R.ResourceIds.titleTextView, 1);
        mapper.put(R.ResourceIds.closeIconImageView, 2);
        mapper.put(R.ResourceIds.searchViewInputLayout, 3);
        mapper.put(R.ResourceIds.searchView, 4);
        mapper.put(R.ResourceIds.items, 5);
        mapper.put(R.ResourceIds.noDataTextView, 6);
    }

    public SearchHeaderBinding(View parent) {
        // 7 is the highest slot index plus one; null means there are no included layouts.
        this(parent, androidx.databinding.o_2.m(parent, 7, null, idsToIndex));
    }

    private SearchHeaderBinding(View parent, Object[] mapHolder) {
        // Several arguments share a type, so swapping slot indices here would still compile.
        super(null, parent, (ImageView) mapHolder[2], (RecyclerView) mapHolder[5], (TextView) mapHolder[6],
                (TextInputEditText) mapHolder[4], (TextInputLayout) mapHolder[3], (TextView) mapHolder[1]);

        ((ConstraintLayout) mapHolder[0]).setTag(null);

        parent.setTag(R.ResourceIds.dataBinding, this);

        k();
    }

    @Override
    public final void d() {
        synchronized (this) {
            // There is nothing to bind, so a pass only clears the pending bit.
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
            // The only bit; i() stays true until the next d().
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
