package app.mydata.ui;

import androidx.databinding.DataBindingComponent;

import android.view.View;
import android.widget.TextView;


import obbefen.com.textmagicmessenger.R;

public final class TextOnlyBinding extends SingleTextBinding {
    public final TextView textView;
    /**
     * All bits stay set until the constructor's invalidateAll() call replaces them with 2, so hasPendingBindings() reports
     * pending work from the start.
     */
    public long dirtyFlags = -1;

    public TextOnlyBinding(View view) {
        super(0, view, null);
        Object[] views = mapBindings((DataBindingComponent) null, view, 1, null, null);
        this.textView = (TextView) views[0];
        textView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long flags;
        // The flags are read and cleared under the lock. A setText that races this pass sets its
        // bit after the clear, so the next pass picks it up.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        String text = this.text;
        // Mask 3 is bit 1 from setText plus bit 2 from invalidateAll(). After construction the flags are 2, so
        // the first pass applies the text even when it is null.
        if ((flags & 3) != 0) {
            TextBindingAdapters.setText(textView, text);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public final void setText(String text) {
        // The field is written before the flag, so a pass that sees bit 1 also sees this value.
        this.text = text;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(23);
        requestRebind();
    }

}
