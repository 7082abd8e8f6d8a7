/*
 * Binds a CharSequence to the info text beside a material radio button. setText stores the text
 * and sets bit 1, and invalidateAll() sets bit 2. When either bit is set, executeBindings() writes
 * the text into infoView. The radio button is exposed but never bound here.
 */
package app.mydata.ui;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.radiobutton.MaterialRadioButton;

import obbefen.com.textmagicmessenger.R;


public final class RadioItemBinding extends AbstractRadioItemBinding {
    // Maps view ids to their index in the mapped views array.
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags = -1;

    static {
        // The radio button has no binding tag, so this map places it in slot 2. Slot 0 is the root
        // layout and slot 1 the info view.
        viewIdMap.put(R.id.radioButton, 2);
    }

    public RadioItemBinding(View v) {
        // Maps three slots with no included layouts.
        this(v, mapBindings((DataBindingComponent) null, v, 3, null, viewIdMap));
    }

    private RadioItemBinding(View v, Object[] views) {
        // Slot 2 becomes radioButton and slot 1 becomes infoView, as the superclass's parameter
        // order expects.
        super(null, v, (MaterialRadioButton) views[2], (TextView) views[1]);
        this.infoView.setTag(null);
        ((ConstraintLayout) views[0]).setTag(null);

        v.setTag(R.id.dataBinding, this);
        // Replaces the initial -1 with bit 2 and schedules a pass that writes the current text,
        // which may still be null.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long flags;
        final CharSequence text;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        text = this.text;

        // Bit 1 comes from setText and bit 2 from invalidateAll(). Either one refreshes infoView, the only
        // view bound here.
        if ((3 & flags) != 0) {
            TextBindingAdapters.setText(this.infoView, text);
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
            this.dirtyFlags = 2;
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
    public final void setText(CharSequence text) {
        this.text = text;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        // Notifies listeners with property id 41 after raising bit 1, then schedules a pass.
        notifyPropertyChanged(41);

        requestRebind();
    }
}
