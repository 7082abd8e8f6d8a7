/*
 * Binds the text variable to one TextView. setText stores the string, sets dirty bit 1 and
 * requests a rebind. executeBindings copies the string into the view when bit 1 or the
 * invalidateAll bit 2 is set.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

public final class LabelItemBinding extends LabelBinding {
    public long dirtyFlags;

    /**
     * This constructor neither tags views nor calls invalidateAll(), so dirtyFlags starts at 0 and nothing is
     * bound until setText.
     */
    public LabelItemBinding(Object obj, View view, TextView textView) {
        super(obj, view, textView);
    }

    @Override
    public final void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String str = this.text;
        // Mask 3 joins setText (1) and invalidateAll (2). A null text is passed on to the view
        // unchanged.
        long textDirty = dirty & 3;
        if (textDirty != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, str);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        return false;
    }

    @Override
    public final void setText(String str) {
        this.text = str;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(49);
        requestRebind();
    }
}
