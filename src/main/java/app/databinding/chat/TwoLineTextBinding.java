/*
 * Binds two strings to two text views. setTitle stores its value in the subtitle field and sets
 * bit 1, while setSubtitle stores into the title field and sets bit 2. executeBindings writes the
 * subtitle field to titleView and the title field to subtitleView, so each setter's value ends up
 * in the view it names. invalidateAll sets bit 4, which refreshes both views.
 */
package app.databinding.chat;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import obbefen.com.textmagicmessenger.R;

public final class TwoLineTextBinding extends TwoLineBinding {
    /**
     * Maps the unbound textView1 id to slot 3 of the bindings array.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags = -1L;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.textView1, 3);
    }

    public TwoLineTextBinding(View view) {
        this(view, mapBindings((DataBindingComponent) null, view, 4, null, sViewsWithIds));
    }

    private TwoLineTextBinding(View view, Object[] bindings) {
        // Slot 2 becomes titleView and slot 1 becomes subtitleView.
        super(null, view, (TextView) bindings[2], (TextView) bindings[1]);
        // The third text view is mapped but has no bindings.
        TextView textView3 = (TextView) bindings[3];
        this.titleView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.subtitleView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String str3 = this.subtitle;
        String str4 = this.title;
        // Mask 5 matches bit 1 or the full-rebind bit 4, and mask 6 matches bit 2 or bit 4.
        // Example: after only setTitle, j is 1, so only titleView is updated.
        if ((j & 5) != 0) {
            TextViewBindingAdapter.setText(this.titleView, str3);
        }
        if ((j & 6) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, str4);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        // Every variable id is refused, so values arrive only through the two setters.
        return false;
    }

    @Override
    public final void setSubtitle(String str) {
        this.title = str;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(47);
        requestRebind();
    }

    @Override
    public final void setTitle(String str) {
        this.subtitle = str;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(21);
        requestRebind();
    }
}
