package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.text.TextBindingAdapters;

import obbefen.com.textmagicmessenger.R;

/**
 * Bit 0x01 means countryText changed, 0x02 means flagText changed, and 0x04 is set by k().
 */
public final class FlagItemBinding extends FlagBaseBinding {
    public static final SparseIntArray idsToIndex;

    public long dirtyFlags = -1L;

    static {
        SparseIntArray mapper = new SparseIntArray();
        idsToIndex = mapper;

        // Only slot 3 is looked up by id; slots 1 and 2 are not in this table.
        mapper.put(R.ResourceIds.flagView, 3);
    }

    public FlagItemBinding(View parent) {
        this(parent, androidx.databinding.o_2.m(parent, 4, null, idsToIndex));
    }

    private FlagItemBinding(View parent, Object[] mapHolder) {
        // Slot 3 becomes flagView, slot 1 nameView and slot 2 codeView.
        super(null, parent, (TextView) mapHolder[3], (TextView) mapHolder[1], (TextView) mapHolder[2]);
        ((TextView) mapHolder[1]).setTag(null);
        ((ConstraintLayout) mapHolder[0]).setTag(null);
        ((TextView) mapHolder[2]).setTag(null);
        parent.setTag(R.ResourceIds.dataBinding, this);
        k();
    }

    @Override
    public final void d() {
        long localDirtyFlags;
        synchronized (this) {
            localDirtyFlags = dirtyFlags;
            dirtyFlags = 0;
        }

        String countryText = this.countryText;
        String flagText = this.flagText;

        // 0x05 is countryText's bit or the k() bit; countryText goes to codeView.
        if ((localDirtyFlags & 0x05) != 0) {
            TextBindingAdapters.setText(this.codeView, countryText);
        }

        // 0x06 is flagText's bit or the k() bit; flagText goes to nameView. flagView is never
        // written here.
        if ((localDirtyFlags & 0x06) != 0) {
            TextBindingAdapters.setText(this.nameView, flagText);
        }
    }

    @Override
    public final boolean i() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void k() {
        synchronized (this) {
            // Makes the next pass write both texts, null or not.
            dirtyFlags = 0x04;
        }
        p();
    }

    @Override
    public final boolean n(int localFieldId, int immediateFlag, Object object) {

        return false;
    }

    @Override
    public final boolean t(Object viewModel) {
        return false;
    }

    @Override
    public final void setFlagText(String flagText) {
        this.flagText = flagText;
        synchronized (this) {
            dirtyFlags |= 0x02L;
        }
        c(29);
        p();
    }

    @Override
    public final void setCountryText(String countryText) {
        this.countryText = countryText;
        synchronized (this) {
            dirtyFlags |= 0x01L;
        }
        c(58);
        p();
    }
}
