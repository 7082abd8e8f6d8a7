/*
 * Binds three strings to three text views for a list row, with no observed data. Each setter
 * stores its string in a field of TitleSubtitleBinding, sets its own dirty bit and requests a
 * rebind. executeBindings then writes only the views whose bit, or the full-rebind bit 8, is set.
 * setSubtitle's value is shown in subtitleView2, and setDescription's value is stored in mTitle
 * and shown in subtitleView.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;


import obbefen.com.textmagicmessenger.R;

public final class ListItemBinding extends TitleSubtitleBinding {

    public long mDirtyFlags;

    public final TextView subtitleView2;

    public ListItemBinding(View view) {
        // Four slots with no includes and no id table, so the bound views at slots 1 to 3 are
        // located through their layout tags.
        this(view, mapBindings((DataBindingComponent) null, view, 4, null, null));
    }

    private ListItemBinding(View view, Object[] bindings) {
        super(null, view, (TextView) bindings[2], (TextView) bindings[1]);
        // All bits are set here, but invalidateAll() at the end of the constructor replaces them with bit 8
        // alone.
        mDirtyFlags = -1L;
        this.titleView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        TextView textView = (TextView) bindings[3];
        this.subtitleView2 = textView;
        textView.setTag(null);
        this.subtitleView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long j;
        // Flags are taken and cleared in one locked step, so a setter called during the bind marks
        // the next pass.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String str = this.mDescription;
        String str2 = this.mSubtitle;
        String str3 = this.mTitle;
        // Each mask pairs one setter bit with bit 8: 9 for setTitle, 10 for setSubtitle, 12 for
        // setDescription. Example: after setSubtitle alone dirty is 2, so only subtitleView2 is
        // written.
        if ((j & 9) != 0) {
            TextViewBindingAdapter.setText(this.titleView, str);
        }
        if ((j & 10) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView2, str2);
        }
        if ((j & 12) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, str3);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // No included layouts exist here, so only this binding's own flags count.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigning 8 drops any setter bits, which is enough because 8 is in all three masks.
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    /**
     * No observed fields or variables are handled here, so this and setVariable() always return false.
     */
    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        return false;
    }

    @Override
    public final void setTitle(String str) {
        // setTitle stores into description, which executeBindings() shows in titleView.
        this.mDescription = str;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(13);
        requestRebind();
    }

    @Override
    public final void setSubtitle(String str) {
        // Shown in subtitleView2 under mask 10.
        this.mSubtitle = str;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(39);
        requestRebind();
    }

    @Override
    public final void setDescription(String str) {
        // Stored in mTitle, which executeBindings writes to subtitleView under mask 12.
        this.mTitle = str;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(57);
        requestRebind();
    }
}
