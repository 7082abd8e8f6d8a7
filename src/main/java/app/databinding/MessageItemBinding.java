/*
 * Shows a single message string in the row's title view. setMessageText stores the string, marks
 * bit 0x01 and requests a rebind. executeBindings copies the string into titleView when that bit
 * or the invalidate-all bit 0x02 is set. This class captures the check box and the time view but
 * never writes to them.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

import obbefen.com.textmagicmessenger.R;

public final class MessageItemBinding extends MessageItemBaseBinding {
    /**
     * The ids map the message view to slot 2, which is passed on as timeView, and the check box to
     * slot 3; slots 0 and 1 come from binding tags.
     */
    public static final SparseIntArray idsToIndex;

    public long dirtyFlags = -1L;

    static {
        SparseIntArray mapper = new SparseIntArray();
        idsToIndex = mapper;

        mapper.put(R.id.messageView, 2);
        mapper.put(R.id.checkbox, 3);
    }

    public MessageItemBinding(View parent) {
        this(parent, mapBindings((DataBindingComponent) null, parent, 4, null, idsToIndex));
    }

    private MessageItemBinding(View parent, Object[] mapHolder) {
        super(null, parent, (CheckBox) mapHolder[3], (TextView) mapHolder[1], (TextView) mapHolder[2]);

        // Only the tagged views, the title at slot 1 and the root at slot 0, have binding tags to
        // clear.
        titleView.setTag(null);

        ((LinearLayout) mapHolder[0]).setTag(null);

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

        String messageText = this.messageText;

        // 0x3 covers both bits, so a fresh binding (flags 0x02) and a later setMessageText (flags
        // 0x01) both rewrite the title.
        if ((localDirtyFlags & 0x3) != 0) {
            TextViewBindingAdapter.setText(this.titleView, messageText);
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
            dirtyFlags = 0x02;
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
    public final void setMessageText(String messageText) {
        this.messageText = messageText;
        synchronized (this) {
            dirtyFlags |= 0x01L;
        }
        notifyPropertyChanged(10);
        requestRebind();
    }
}
