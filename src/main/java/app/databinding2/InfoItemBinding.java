/*
 * Binds a title, subtitle and footer string to three text views. Each setter stores its value,
 * sets its own dirty bit (title 1, subtitle 2, footer 4) and requests a rebind. executeBindings
 * then updates only the views whose bit, or the invalidateAll bit 8, is set, and hides the
 * subtitle and footer when they are empty.
 */
package app.databinding2;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import obbefen.com.textmagicmessenger.R;

public final class InfoItemBinding extends InfoBinding {
    public long dirtyFlags;

    public InfoItemBinding(View view) {
        // Four slots: the root and the three text views. No views are looked up by id.
        this(view, mapBindings((DataBindingComponent) null, view, 4, null, null));
    }

    private InfoItemBinding(View view, Object[] objArr) {
        super(null, view, (TextView) objArr[1], (TextView) objArr[2], (TextView) objArr[3]);
        // invalidateAll() replaces this -1 with 8, so the first pass sets all three texts.
        this.dirtyFlags = -1;
        ((ConstraintLayout) objArr[0]).setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.footerView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String title = this.title;
        String subtitle = this.subtitle;
        String footer = this.footer;
        // Mask 10 is subtitle (2) or invalidateAll (8).
        long subtitleDirty = dirty & 10;
        int gone = 8;
        int footerVisibility = 0;
        int subtitleVisibility;
        if (subtitleDirty != 0) {
            // Null and "" both count as empty and give GONE. For example, setSubtitle("") sets bit
            // 2, so only the subtitle is rebound and hidden while the title stays as it was.
            boolean isEmpty = TextUtils.isEmpty(subtitle);
            if (subtitleDirty != 0) {
                dirty |= isEmpty ? 32 : 16;
            }
            if (isEmpty) {
                subtitleVisibility = View.GONE;
            } else {
                subtitleVisibility = View.VISIBLE;
            }
        } else {
            subtitleVisibility = 0;
        }
        // Mask 12 is footer (4) or invalidateAll (8). Bits 16 to 128 only record the branch taken.
        long footerDirty = dirty & 12;
        if (footerDirty != 0) {
            boolean isEmpty = TextUtils.isEmpty(footer);
            if (footerDirty != 0) {
                dirty |= isEmpty ? 128 : 64;
            }
            // 0 is View.VISIBLE, so a non-empty footer is shown and an empty one is GONE.
            footerVisibility = !isEmpty ? 0 : gone;
        }
        // The title's visibility is never changed, even for a null or empty title; only its text
        // is set.
        if ((9 & dirty) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
        }
        if ((10 & dirty) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, subtitle);
            this.subtitleView.setVisibility(subtitleVisibility);
        }
        if ((12 & dirty) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerView, footer);
            this.footerView.setVisibility(footerVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        return false;
    }

    @Override
    public final void setSubtitle(String str) {
        this.subtitle = str;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(16);
        requestRebind();
    }

    @Override
    public final void setFooter(String str) {
        this.footer = str;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(17);
        requestRebind();
    }

    @Override
    public final void setTitle(String str) {
        this.title = str;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(49);
        requestRebind();
    }
}
