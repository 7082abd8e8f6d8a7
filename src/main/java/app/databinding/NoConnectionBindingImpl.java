/*
 * Binds an icon, a title, a message and an expanded switch onto the empty-state views. Setters set
 * the bits iconRes 1, title 2, message 4 and expanded 8, and invalidateAll sets 16, which every
 * mask includes. executeBindings takes and clears the flags under the lock. It hides the title
 * when it is empty and swaps the content layout for the empty layout when expanded.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import obbefen.com.textmagicmessenger.R;

public final class NoConnectionBindingImpl extends NoConnectionBinding {
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bits 1 to 8 are the four variables and 16 asks for a full rebind.
     */
    public long mDirtyFlags;

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Integer iconRes = this.mIconRes;
        String title = this.mTitle;
        String message = this.mMessage;
        boolean expanded = this.mExpanded;
        // The mask 18 is 2|16, covering a title change or a full rebind.
        long titleFlags = dirtyFlags & 18;
        int emptyVisibility = View.GONE;
        int contentVisibility = 0;
        int titleVisibility;
        if (titleFlags != 0) {
            // isEmpty is true for both null and "", so setTitle(null) and setTitle("") both hide
            // the title with GONE.
            boolean isTitleEmpty = TextUtils.isEmpty(title);
            if (titleFlags != 0) {
                dirtyFlags |= isTitleEmpty ? 64 : 32;
            }
            if (isTitleEmpty) {
                titleVisibility = View.GONE;
            } else {
                titleVisibility = View.VISIBLE;
            }
        } else {
            titleVisibility = 0;
        }
        // The mask 24 is 8|16. With expanded false, the content layout shows and the empty layout
        // stays GONE; with true, the two are reversed.
        long expandedFlags = dirtyFlags & 24;
        if (expandedFlags != 0) {
            if (expandedFlags != 0) {
                dirtyFlags |= expanded ? 1280 : 640;
            }
            // When expanded, the empty layout replaces the content layout
            contentVisibility = expanded ? View.GONE : View.VISIBLE;
            if (expanded) {
                emptyVisibility = View.VISIBLE;
            }
        } else {
            // This 0 is never applied, because the visibility calls below use the same mask 24.
            emptyVisibility = 0;
        }
        if ((24 & dirtyFlags) != 0) {
            this.contentLayout.setVisibility(contentVisibility);
            this.emptyLayout.setVisibility(emptyVisibility);
        }
        if ((17 & dirtyFlags) != 0) {
            // The mask 17 is 1|16; iconRes is passed as is, even when it is null.
            ViewBindings.setImageResource(this.iconView, iconRes);
        }
        if ((20 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.messageView, message);
        }
        if ((dirtyFlags & 18) != 0) {
            // Text and visibility both come from the same title snapshot, so they stay consistent.
            TextViewBindingAdapter.setText(this.titleView, title);
            this.titleView.setVisibility(titleVisibility);
        }
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.noConnectionIcon, 6);
        sViewsWithIds.put(R.id.noConnectionTitle, 7);
    }

    public NoConnectionBindingImpl(Object obj, View view, LinearLayout linearLayout, LinearLayout linearLayout2,
                                   FrameLayout frameLayout, ImageView imageView,
                                   TextView textView, TextView textView2) {
        // Only forwards the views; nothing is mapped and invalidateAll is not called, so no rebind
        // is pending until a setter or invalidateAll runs.
        super(obj, view, linearLayout, linearLayout2, frameLayout, imageView, textView, textView2);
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
            // 16 is part of every mask, so all four views are refreshed on the next pass.
            this.mDirtyFlags = 16L;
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

    @Override // app.databinding.NoConnectionBinding
    public final void setIconRes(Integer num) {
        this.mIconRes = num;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(50);
        requestRebind();
    }

    @Override // app.databinding.NoConnectionBinding
    public final void setExpanded(boolean expanded) {
        this.mExpanded = expanded;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(51);
        requestRebind();
    }

    @Override // app.databinding.NoConnectionBinding
    public final void setMessage(String str) {
        this.mMessage = str;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(54);
        requestRebind();
    }

    @Override // app.databinding.NoConnectionBinding
    public final void setTitle(String str) {
        this.mTitle = str;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(55);
        requestRebind();
    }
}
