/*
 * Updates a button layout made of a MaterialButton, an icon, a label and a progress bar from three
 * values given to setIcon(), setText() and setLoading(). Each setter stores its value, ORs one bit
 * into mDirtyFlags under a lock and requests a rebind. executeBindings() takes and clears the bits
 * and writes only the views tied to set bits. No observable is registered, so onFieldChange() has
 * nothing to handle.
 */
package app.login.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;

import obbefen.com.textmagicmessenger.R;

public final class ProgressButtonBindingImpl extends ProgressButtonBinding {

    public final ImageView iconView;
    public final TextView labelView;
    public final ProgressBar progressBar;
    public long mDirtyFlags = -1L;

    public ProgressButtonBindingImpl(View view) {
        // Five slots, with no includes and no id-only views: slot 0 is the FrameLayout root, 1 the
        // button, 2 the icon, 3 the label and 4 the progress bar.
        this(view, mapBindings(null, view,
                5, null, null));
    }
    private ProgressButtonBindingImpl(View view, Object[] bindings) {
        super(null, view,
                (MaterialButton) bindings[1]
        );
        ((FrameLayout) bindings[0]).setTag(null);
        this.iconView = (ImageView) bindings[2];
        this.iconView.setTag(null);
        this.labelView = (TextView) bindings[3];
        this.labelView.setTag(null);
        this.progressBar = (ProgressBar) bindings[4];
        this.progressBar.setTag(null);
        this.button.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Bindings are pending whenever any bit is set; there is no included binding to check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x8 appears in every mask executeBindings() tests (0x9, 0xa, 0xc), so all views refresh.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observable slots, a field change never triggers a rebind.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public final void setLoading(boolean loading) {
        this.loading = loading;
        synchronized (this) {
            // 0x4 selects the 0xc branch, which sets the progress bar's visibility and the
            // button's enabled state.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(52);
        requestRebind();
    }
    @Override
    public final void setIcon(Drawable icon) {
        this.icon = icon;
        synchronized (this) {
            // 0x1 selects the 0x9 branch, which only swaps the icon drawable.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(53);
        requestRebind();
    }
    @Override
    public final void setText(String text) {
        this.text = text;
        synchronized (this) {
            // 0x2 selects the 0xa branch, which only rewrites the label text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(55);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags in one locked step means a setter called mid-pass sets a
        // fresh bit for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable icon = this.icon;
        boolean loadingInvertCommaLoading = false;
        java.lang.String text = this.text;
        boolean loading = this.loading;
        int loadingConditionProgressBarVISIBLEProgressBarGONE = 0;

        // For example, loading true makes the progress bar VISIBLE and disables the button, while
        // false sets the bar to GONE and enables the button.
        if ((dirtyFlags & 0xcL) != 0) {

                loadingInvertCommaLoading = ! loading;
            if ((dirtyFlags & 0xcL) != 0) {
                if (loading) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }


            loadingConditionProgressBarVISIBLEProgressBarGONE = (loading) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.iconView.setImageDrawable(icon);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.labelView, text);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.progressBar.setVisibility(loadingConditionProgressBarVISIBLEProgressBarGONE);
            this.button.setEnabled(loadingInvertCommaLoading);
        }
    }
}
