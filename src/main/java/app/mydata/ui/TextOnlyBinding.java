package app.mydata.ui;

import android.view.View;
import android.widget.TextView;

import adapters.TextBindingAdapters;

import obbefen.com.textmagicmessenger.R;

public final class TextOnlyBinding extends SingleTextBinding {
    public final TextView textView;
    /**
     * All bits stay set until the constructor's k() call replaces them with 2, so i() reports
     * pending work from the start.
     */
    public long dirtyFlags = -1;

    public TextOnlyBinding(View view) {
        super(0, view, null);
        Object[] views = androidx.databinding.o_2.m(view, 1, null, null);
        this.textView = (TextView) views[0];
        textView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        k();
    }

    @Override
    public final void d() {
        long flags;
        // The flags are read and cleared under the lock. A setText that races this pass sets its
        // bit after the clear, so the next pass picks it up.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        String text = this.text;
        // Mask 3 is bit 1 from setText plus bit 2 from k(). After construction the flags are 2, so
        // the first pass applies the text even when it is null.
        if ((flags & 3) != 0) {
            TextBindingAdapters.setText(textView, text);
        }
    }

    @Override
    public final boolean i() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
            return false;
        }
    }

    @Override
    public final void k() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        p();
    }

    @Override
    public final boolean n(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final boolean t(Object value) {
        return false;
    }

    @Override
    public final void setText(String text) {
        // The field is written before the flag, so a pass that sees bit 1 also sees this value.
        this.text = text;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        c(23);
        p();
    }

}
