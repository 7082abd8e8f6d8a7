/*
 * Binds the `text` and `enabled` values of an action layout to its label, button and progress bar.
 * Each setter stores its value, sets a dirty bit (1 for text, 2 for enabled) and requests a
 * rebind. executeBindings later takes and clears the bits under the lock and updates only the
 * views those bits affect. invalidateAll sets bit 4, which every update check includes, so a full
 * refresh writes all views.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;

import obbefen.com.textmagicmessenger.R;

public final class ActionBindingImpl extends ActionBinding {
    public long mDirtyFlags;
    public final ProgressBar progressBar;

    public ActionBindingImpl(View view) {
        // Four slots: the root frame, the button, the label and the progress bar, in the index
        // order the private constructor casts them.
        this(view, mapBindings((DataBindingComponent) null, view, 4, null, null));
    }

    private ActionBindingImpl(View view, Object[] bindings) {
        super((Object) null, view, (MaterialButton) bindings[1], (TextView) bindings[2]);
        mDirtyFlags = -1L;
        ((FrameLayout) bindings[0]).setTag(null);
        this.progressBar = (ProgressBar) bindings[3];
        this.progressBar.setTag(null);
        this.button.setTag(null);
        this.label.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Leaves only bit 4 set, so the first executeBindings applies both the text and the
        // enabled state.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long flags;
        int visibility;
        synchronized (this) {
            flags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        String actionText = this.text;
        boolean isEnabled = this.enabled;
        // Mask 6 selects bit 2 (enabled changed) or bit 4 (full refresh). With flags 1 (text
        // only), changed is 0, and the default visibility and enabled values are never applied,
        // because the check below uses the same mask.
        long changed = flags & 6;
        boolean enabled = false;
        if (changed != 0) {
            if (changed != 0) {
                if (isEnabled) {
                    flags |= 16;
                } else {
                    flags |= 8;
                }
            }
            boolean notEnabled = !isEnabled;
            // When `enabled` is true, the progress bar becomes VISIBLE and the button is disabled.
            // When it is false, the bar is GONE and the button is enabled.
            if (isEnabled) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            enabled = notEnabled;
        } else {
            visibility = 0;
        }
        if ((flags & 6) != 0) {
            this.progressBar.setVisibility(visibility);
            this.button.setEnabled(enabled);
        }
        // Mask 5 is bit 1 (text) or bit 4, so the label changes only after setText or a full
        // refresh.
        if ((flags & 5) != 0) {
            TextViewBindingAdapter.setText(this.label, actionText);
        }
    }


    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int id, Object variableId) {
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        // Notifies property observers of the given id; the views themselves change only when the
        // requested rebind runs.
        notifyPropertyChanged(52);
        requestRebind();
    }

    @Override
    public void setText(String text) {
        this.text = text;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(55);
        requestRebind();
    }

}
