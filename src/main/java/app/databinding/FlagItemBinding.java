/*
 * Binds two strings into a row of text views: setCountryText feeds codeView and setFlagText feeds
 * nameView, while this class captures flagView but never writes to it. Each setter stores its
 * value, sets its own dirty bit and requests a rebind. executeBindings then takes and clears the
 * bits under the lock and updates only the views whose bits are set.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;

import obbefen.com.textmagicmessenger.R;

public final class FlagItemBinding extends FlagBaseBinding {
    /**
     * Maps the flagView id to slot 3 of the array that mapBindings fills; slots 0 to 2 come from
     * the layout's binding tags.
     */
    public static final SparseIntArray idsToIndex;

    /**
     * Bit 0x01 is countryText, 0x02 is flagText and 0x04 means everything; the constructor
     * replaces the initial -1 with 0x04.
     */
    public long dirtyFlags = -1L;

    static {
        SparseIntArray mapper = new SparseIntArray();
        idsToIndex = mapper;

        mapper.put(R.id.flagView, 3);
    }

    public FlagItemBinding(View parent) {
        this(parent, mapBindings((DataBindingComponent) null, parent, 4, null, idsToIndex));
    }

    private FlagItemBinding(View parent, Object[] mapHolder) {
        super(null, parent, (TextView) mapHolder[3], (TextView) mapHolder[1], (TextView) mapHolder[2]);
        ((TextView) mapHolder[1]).setTag(null);
        ((ConstraintLayout) mapHolder[0]).setTag(null);
        ((TextView) mapHolder[2]).setTag(null);
        // Registers this binding on its root so that it can be found from the view later.
        parent.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long localDirtyFlags;
        synchronized (this) {
            localDirtyFlags = dirtyFlags;
            dirtyFlags = 0;
        }

        String countryText = this.countryText;
        String flagText = this.flagText;

        // 0x05 combines the countryText bit with the invalidate-all bit; for example, after
        // setCountryText alone the flags are 0x01, so only codeView is set.
        if ((localDirtyFlags & 0x05) != 0) {
            TextViewBindingAdapter.setText(this.codeView, countryText);
        }

        if ((localDirtyFlags & 0x06) != 0) {
            TextViewBindingAdapter.setText(this.nameView, flagText);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x04;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int immediateFlag) {

        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object viewModel) {
        return false;
    }

    @Override
    public final void setFlagText(String flagText) {
        this.flagText = flagText;
        synchronized (this) {
            dirtyFlags |= 0x02L;
        }
        notifyPropertyChanged(29);
        requestRebind();
    }

    @Override
    public final void setCountryText(String countryText) {
        this.countryText = countryText;
        synchronized (this) {
            dirtyFlags |= 0x01L;
        }
        notifyPropertyChanged(58);
        requestRebind();
    }
}
