/*
 * Fills a counter card from a HomeMenuItem: the title and icon resources are resolved through the
 * root view's context, and the unread count is shown as text. setCounter marks bit 1 and
 * invalidateAll marks bit 2. executeBindings applies all four views whenever either bit is set.
 */
package app.binding2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.home.HomeMenuItem;

import androidx.appcompat.content.res.AppCompatResources;

import androidx.databinding.adapters.TextViewBindingAdapter;

import obbefen.com.textmagicmessenger.R;

public final class CounterBindingImpl extends CounterBindingBase {
    /**
     * Starts with all bits set; the constructor's invalidateAll then replaces them with 2.
     */
    public long dirtyFlags = -1L;

    public CounterBindingImpl(View view) {
        // Uses four slots, found by their binding tags: the card root at 0, icon at 1, label at 2
        // and count at 3.
        this(view, mapBindings(null, view, 4, null, null));
    }

    private CounterBindingImpl(View view, Object[] bindings) {
        super(null, view, (TextView) bindings[3], (ImageView) bindings[1], (TextView) bindings[2]);
        this.countView.setTag(null);
        this.iconView.setTag(null);
        ((CardView) bindings[0]).setTag(null);
        this.labelView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    protected final void executeBindings() {
        long flags;
        // Takes and clears the bits under the lock, so a setCounter that arrives during binding is
        // kept for the next pass.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        HomeMenuItem counter = this.counter;
        // Tests bits 1 and 2. The first bind after the constructor has bit 2, so it binds even
        // with no counter set: an empty label, no icon and a hidden count of "0".
        long counterFlags = flags & 3L;
        int countVisibility = View.VISIBLE;
        Drawable icon = null;
        String countText = null;
        String labelText;
        if (counterFlags != 0L) {
            String label = null;
            int count;
            if (counter != null) {
                Context context = this.getRoot().getContext();
                if (context != null) {
                    label = context.getString(counter.title);
                } else {
                    label = null;
                }
                // A missing string becomes "", so the label is never set to null while a counter
                // exists.
                if (label == null) {
                    label = "";
                }
                Context iconContext = this.getRoot().getContext();
                if (iconContext != null) {
                    int iconRes = counter.icon;
                    icon = AppCompatResources.getDrawable(iconContext, iconRes);
                }
                count = counter.unreadCount;
            } else {
                // With no counter the count is 0, so the count view is hidden and the icon and
                // label are cleared.
                count = 0;
                icon = null;
            }
            // A count of zero or below is hidden (View.GONE), but its text is still
            // set. For example, a count of 0 sets "0".
            boolean hasCount = count > 0;
            String countValue = String.valueOf(count);
            if (counterFlags != 0L) {
                flags |= hasCount ? 8L : 4L;
            }
            // The count is hidden when there is nothing to show.
            if (!hasCount) {
                countVisibility = View.GONE;
            }
            labelText = label;
            countText = countValue;
        } else {
            labelText = null;
            icon = null;
        }
        // All four views are set together, so either dirty bit refreshes the whole card.
        if ((flags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.countView, countText);
            this.countView.setVisibility(countVisibility);
            this.iconView.setImageDrawable(icon);
            TextViewBindingAdapter.setText(this.labelView, labelText);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // Has no child bindings, so only its own bits matter.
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
            // 2 is one of the two bits executeBindings treats as a refresh of every view.
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so there is never a change to record.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object object) {
        // Ignores variableId and casts the object, so anything other than a HomeMenuItem or null
        // throws ClassCastException. True reports that the call was handled.
        this.setCounter((HomeMenuItem) object);
        return true;
    }

    @Override
    public final void setCounter(HomeMenuItem counter) {
        // Bit 1 schedules the refresh, and property id 40 is announced to listeners.
        this.counter = counter;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(40);
        this.requestRebind();
    }
}
