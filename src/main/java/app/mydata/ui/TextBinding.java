/*
 * Binds one String to a single TextView. setText sets bit 1 and invalidateAll() sets bit 2, and
 * when either is set executeBindings() writes the text, null included.
 */
package app.mydata.ui;

import androidx.databinding.DataBindingComponent;

import android.view.View;
import android.widget.TextView;


import obbefen.com.textmagicmessenger.R;

public final class TextBinding extends AbstractTextBinding {
    public final TextView textView;
    /**
     * All bits stay set until the constructor's invalidateAll() call replaces them with 2.
     */
    public long dirtyFlags = -1L;

    public TextBinding(final View v) {
        // Passes zero local fields and no binding component.
        super(0, v, null);

        final Object[] objects;
        // Maps a single slot with no includes or id map. That slot is cast to the TextView below.
        objects = mapBindings((DataBindingComponent) null, v, 1, null, null);

        textView = (TextView) objects[0];
        textView.setTag(null);

        v.setTag(R.id.dataBinding, this);
        // Runs after textView is assigned, because the pass it schedules writes to that view.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long flags;
        final String text;

        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        text = this.text;

        // On the first pass the flags are 2, so the text is applied even if setText was never
        // called.
        if ((3 & flags) != 0) {
            TextBindingAdapters.setText(this.textView, text);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Rejects every id, so the text can only be set through setText.
        return false;
    }

    @Override
    public final void setText(final String text) {
        this.text = text;

        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        // Notifies listeners with property id 23 after raising bit 1, then schedules a pass.
        notifyPropertyChanged(23);

        requestRebind();
    }

}
