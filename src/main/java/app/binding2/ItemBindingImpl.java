/*
 * Fills a navigation row from a NavItem: iconRes becomes the image drawable and titleRes the title
 * text, both resolved through the root view's context. setItem sets bit 1 and invalidateAll sets
 * bit 2, and either one refreshes both views.
 */
package app.binding2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.startup.NavItem;

import androidx.appcompat.content.res.AppCompatResources;

import androidx.databinding.adapters.TextViewBindingAdapter;

import obbefen.com.textmagicmessenger.R;

public final class ItemBindingImpl extends ItemBindingBase {
    /**
     * Gives the count text view slot 3 by id; it is mapped but held only as a local in the
     * constructor.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 2.
     */
    public long dirtyFlags = -1L;

    static {
        viewsWithIds.put(R.id.countTextView, 3);
    }

    public ItemBindingImpl(View view) {
        // Uses four slots: the RelativeLayout root at 0, image at 1, title at 2 and count text at
        // 3.
        this(view, mapBindings(null, view, 4, null, viewsWithIds));
    }

    private ItemBindingImpl(View view, Object[] bindings) {
        super(null, view, (ImageView) bindings[1], (TextView) bindings[2]);
        TextView countView = (TextView) bindings[3];
        this.imageView.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);
        this.titleView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    protected final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        NavItem item = this.item;
        // Tests bits 1 and 2; with neither set, nothing is applied.
        long itemFlags = flags & 3L;
        String title = null;
        Drawable icon = null;
        String titleText;
        if (itemFlags != 0L) {
            Context context = this.getRoot().getContext();
            // Needs both a context and an item; otherwise the image is cleared.
            if (context != null && item != null) {
                int iconRes = item.iconRes;
                icon = AppCompatResources.getDrawable(context, iconRes);
            } else {
                icon = null;
            }
            Context titleContext = this.getRoot().getContext();
            // The title falls back to "", so a null item leaves the row with an empty title and no
            // icon, rather than keeping the old values.
            titleText = "";
            if (item != null) {
                if (titleContext != null) {
                    title = titleContext.getString(item.titleRes);
                }
                if (title != null) {
                    titleText = title;
                }
            }
        } else {
            titleText = null;
        }
        if (itemFlags != 0L) {
            this.imageView.setImageDrawable(icon);
            TextViewBindingAdapter.setText(this.titleView, titleText);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // Has no child bindings, so only its own bits count.
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }

            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object object) {
        // Ignores variableId and casts the object, so anything that is not a NavItem or null
        // throws ClassCastException.
        this.setItem((NavItem) object);
        return true;
    }

    @Override
    public final void setItem(NavItem item) {
        // Bit 1 triggers the refresh. Property id 40 is announced, the same id CounterBindingImpl
        // uses.
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(40);
        this.requestRebind();
    }
}
