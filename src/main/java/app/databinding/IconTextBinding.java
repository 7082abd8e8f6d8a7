/*
 * Pushes an icon, a text and two colors into an image view, a text view and the root layout. Each
 * setter stores a value, sets one dirty bit and requests a rebind. executeBindings takes and
 * clears the bits under the lock, computes only the values whose bits are set, and then applies
 * them. A missing icon falls back to a bundled drawable, a null tint becomes 0 through safeUnbox,
 * and the background is rebuilt as a new ColorDrawable each time its bit is set.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.TextViewBindingAdapter;

import obbefen.com.textmagicmessenger.R;

public final class IconTextBinding extends IconTextBaseBinding {
    /**
     * Bits: 0x01 icon, 0x02 text, 0x04 set by setTintValue, 0x08 set by setColorValue, and 0x10
     * invalidate-all, which every mask below includes. The constructor replaces the initial -1
     * with 0x10.
     */
    public long dirtyFlags = -1L;

    public final ConstraintLayout rootLayout;

    public IconTextBinding(View parent) {
        // No id map is passed, so all three slots (root, image and text) come from the layout's
        // binding tags.
        this(parent, mapBindings((DataBindingComponent) null, parent, 3, null, null));
    }

    private IconTextBinding(View parent, Object[] mapHolder) {
        super(null, parent, (ImageView) mapHolder[1], (TextView) mapHolder[2]);

        // The binding tags are only needed by mapBindings, so they are cleared once the views have
        // been found.
        iconView.setTag(null);

        this.rootLayout = (ConstraintLayout) mapHolder[0];
        rootLayout.setTag(null);

        textView.setTag(null);

        parent.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long localDirtyFlags;
        synchronized (this) {
            localDirtyFlags = dirtyFlags;
            dirtyFlags = 0;
        }

        Drawable iconValue = this.iconValue;
        String textValue = this.textValue;
        Integer colorValue = this.colorValue;
        Integer tintValue = this.tintValue;

        Drawable oIconSrcLeadingIcon = null;

        boolean hasIcon = false;


        int safeUnbox = 0;
        // With the icon bit or the invalidate-all bit set, hasIcon records whether a drawable was
        // supplied; for example, after setIconValue(null) the flags are 0x01 and the fallback
        // drawable is loaded below.
        if ((localDirtyFlags & 0x11L) != 0) {
            hasIcon = iconValue != null;
            if ((localDirtyFlags & 0x11L) != 0) {
                if (hasIcon) {
                    localDirtyFlags |= 0x40L;
                } else {
                    localDirtyFlags |= 0x20L;
                }
            }
        }

        if ((localDirtyFlags & 0x18L) != 0) {
            // safeUnbox turns a null tintValue into 0 instead of throwing.
            safeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(tintValue);
        }

        if ((localDirtyFlags & 0x11L) != 0) {
            // Without an icon the default info drawable is shown
            oIconSrcLeadingIcon = (hasIcon) ? iconValue : AppCompatResources.getDrawable(iconView.getContext(), R.drawable.ic_info_20);
        }

        if ((localDirtyFlags & 0x11L) != 0) {
            iconView.setImageDrawable(oIconSrcLeadingIcon);
        }

        if ((localDirtyFlags & 0x18L) != 0) {
            iconView.setColorFilter(safeUnbox);
        }

        if ((localDirtyFlags & 0x14L) != 0){
            // Mask 0x14 pairs the bit set by setTintValue with invalidate-all, and each pass
            // creates a fresh ColorDrawable from colorValue.
            rootLayout.setBackground(new ColorDrawable(colorValue));
        }

        if ((localDirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.textView, textValue);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int immediateFlag) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object viewModel) {
        return false;
    }

    @Override
    public final void setIconValue(Drawable iconValue) {
        this.iconValue = iconValue;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        requestRebind();
    }

    @Override
    public final void setTextValue(String textValue) {
        this.textValue = textValue;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        requestRebind();
    }

    @Override
    public final void setColorValue(Integer colorValue) {
        this.tintValue = colorValue;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }

        notifyPropertyChanged(20);
        requestRebind();
    }

    @Override
    public final void setTintValue(Integer tintValue) {
        this.colorValue = tintValue;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }

        notifyPropertyChanged(7);
        requestRebind();
    }
}
