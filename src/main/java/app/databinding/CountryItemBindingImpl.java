/*
 * Binds six variables of a country row onto its label and subtitle views. Each setter stores its
 * value, ORs one bit into mDirtyFlags, notifies the property and requests a rebind. The bits are
 * leadingIcon 1, label 2, endDrawable 4, subtitle 8, trailingIcon 16 and textColor 32, and
 * invalidateAll sets 64. executeBindings takes and clears the flags under the lock, then updates
 * only the views whose bits are set.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import androidx.databinding.DataBindingComponent;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import obbefen.com.textmagicmessenger.R;

public final class CountryItemBindingImpl extends CountryItemBinding {
    /**
     * One bit per variable, plus bit 64 for a full rebind; 0 means nothing is pending.
     */
    public long mDirtyFlags;

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long dirtyFlags;
        // Clearing inside the lock means a setter that runs during binding leaves its bit for the
        // next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Drawable leadingIcon = this.mLeadingIcon;
        String label = this.mLabel;
        Drawable endDrawable = this.mEndDrawable;
        CharSequence subtitle = this.mSubtitle;
        Drawable trailingIcon = this.mTrailingIcon;
        Integer textColor = this.mTextColor;
        // Each mask is the variable's bit OR 64. For example, 65 is 1|64: after invalidateAll (64)
        // every branch runs, while after only setLabel (2) only labelFlags is nonzero.
        long leadingIconFlags = dirtyFlags & 65;
        long labelFlags = dirtyFlags & 66;
        long endDrawableFlags = dirtyFlags & 68;
        long subtitleFlags = dirtyFlags & 72;
        long trailingIconFlags = dirtyFlags & 80;
        long textColorFlags = dirtyFlags & 96;
        // safeUnbox turns a null Integer into 0, and it is only computed when the color is dirty.
        int textColorValue = textColorFlags != 0 ? ViewDataBinding.safeUnbox(textColor) : 0;
        if (labelFlags != 0) {
            TextViewBindingAdapter.setText(this.labelView, label);
        }
        if (leadingIconFlags != 0) {
            // The leading icon goes on labelView, not subtitleView.
            ViewBindings.setStartDrawable(this.labelView, leadingIcon);
        }
        if (textColorFlags != 0) {
            ViewBindings.setTextColor(this.labelView, textColorValue);
        }
        if (subtitleFlags != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
        if (endDrawableFlags != 0) {
            TextView textView = this.subtitleView;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(textView, "<this>");
            // A null endDrawable leaves the current compound drawables as they are.
            if (endDrawable != null) {
                textView.getCompoundDrawablePadding();
                Drawable[] compoundDrawablesRelative = textView.getCompoundDrawablesRelative();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(compoundDrawablesRelative, "getCompoundDrawablesRelative(...)");
                // Replaces only the end slot (index 2) and keeps the start, top and bottom
                // drawables already on the view.
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        compoundDrawablesRelative[0], compoundDrawablesRelative[1],
                        endDrawable, compoundDrawablesRelative[3]);
            }
        }
        if (trailingIconFlags != 0) {
            // trailingIcon is passed to setStartDrawable on subtitleView.
            ViewBindings.setStartDrawable(this.subtitleView, trailingIcon);
        }
    }

    public CountryItemBindingImpl(View view) {
        // Three slots: the root and two text views; with no id table, slot 1 becomes labelView and
        // slot 2 subtitleView.
        this(view, mapBindings((DataBindingComponent) null, view, 3, null, null));
    }

    // Maps the layout's views once and passes them on
    private CountryItemBindingImpl(View view, Object[] views) {
        super(null, view, (TextView) views[1], (TextView) views[2]);
        // -1 marks all bits dirty until invalidateAll replaces it with 64.
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) views[0]).setTag(null);
        this.labelView.setTag(null);
        this.subtitleView.setTag(null);
        // Registers the binding on its root under R.id.dataBinding, so it can be found from the
        // view.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 64 is part of every mask in executeBindings, so the next pass refreshes all six
            // views.
            this.mDirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int fieldIndex, Object obj, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, Object obj) {
        // Returns false for any id, so variables can only be set through the typed setters.
        return false;
    }

    @Override // app.databinding.CountryItemBinding
    public final void setLabel(String str) {
        this.mLabel = str;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Notifies listeners of this property id before scheduling the rebind; the other setters
        // follow the same order with their own bit and id.
        notifyPropertyChanged(49);
        requestRebind();
    }

    @Override // app.databinding.CountryItemBinding
    public final void setSubtitle(CharSequence charSequence) {
        this.mSubtitle = charSequence;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(16);
        requestRebind();
    }

    @Override // app.databinding.CountryItemBinding
    public final void setEndDrawable(Drawable drawable) {
        this.mEndDrawable = drawable;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(18);
        requestRebind();
    }

    @Override // app.databinding.CountryItemBinding
    public final void setTrailingIcon(Drawable drawable) {
        this.mTrailingIcon = drawable;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(19);
        requestRebind();
    }

    @Override // app.databinding.CountryItemBinding
    public final void setLeadingIcon(Drawable drawable) {
        this.mLeadingIcon = drawable;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(30);
        requestRebind();
    }

    @Override // app.databinding.CountryItemBinding
    public final void setTextColor(Integer num) {
        this.mTextColor = num;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(31);
        requestRebind();
    }
}
