/*
 * Fills a call-list row from an ItemState. The media name, size and extension go to three text
 * views, the status text is shown only when it is non-empty, and the time is shown with a status
 * drawable on its end side. setItem or setVariable stores the state and sets dirty bit 1, and
 * invalidateAll sets bit 2. executeBindings copies every field when either bit is present and uses
 * null values when no item is set.
 */
package app.databinding.chat;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.chat.messages.ItemState;
import androidx.databinding.adapters.TextViewBindingAdapter;
import kotlin.jvm.internal.Intrinsics;

import com.yalantis.ucrop.R;

public final class CallItemBinding extends ContactDetailsBindingBase {
    /**
     * Maps the ids of views that have no binding expression to their slot in the bindings array.
     * Only the icon is registered, at slot 6.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;

    static {
        // R.id.icon comes from the imported library R class, while the data-binding tag below uses
        // the app's fully qualified R.
        sViewsWithIds.put(R.id.icon, 6);
    }

    public CallItemBinding(View view) {
        // Seven views are mapped: slot 0 is the root layout, slots 1 to 5 go to the base class and
        // slot 6 is the icon.
        this(view, mapBindings((DataBindingComponent) null, view, 7, null, sViewsWithIds));
    }

    private CallItemBinding(View view, Object[] bindings) {
        super(null, view, (TextView) bindings[4], (TextView) bindings[2], (TextView) bindings[1], (TextView) bindings[5], (TextView) bindings[3]);
        // The icon view is mapped but has no bindings.
        ImageView iconView = (ImageView) bindings[6];
        this.nameView.setTag(null);
        this.phoneView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.statusView.setTag(null);
        this.dateView.setTag(null);
        this.detailView.setTag(null);
        view.setTag(obbefen.com.textmagicmessenger.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long j;
        Drawable drawable;
        String str;
        String str2;
        String str3;
        String str4;
        String str5;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ItemState itemState = this.item;
        int i = 0;
        if ((j & 3) != 0) {
            if (itemState != null) {
                // The drawable variant depends on whether the date view is selected at bind time.
                // A selection change on its own does not refresh the drawable until the next
                // rebind.
                drawable = itemState.getStatusDrawable(getRoot().getContext(), this.dateView.isSelected());
                str2 = itemState.uiText;
                str3 = itemState.time;
                str4 = itemState.mediaName;
                str5 = itemState.mediaSize;
                str = itemState.mediaExtension;
            } else {
                drawable = null;
                str = null;
                str2 = null;
                str3 = null;
                str4 = null;
                str5 = null;
            }
            boolean empty = TextUtils.isEmpty(str2);
            if ((j & 3) != 0) {
                j |= empty ? 8L : 4L;
            }
            // An empty or null status text hides the status view with GONE (8); otherwise i stays
            // 0 (VISIBLE). Example: uiText "" gives 8, and "Missed" gives 0.
            if (empty) {
                i = 8;
            }
        } else {
            drawable = null;
            str = null;
            str2 = null;
            str3 = null;
            str4 = null;
            str5 = null;
        }
        if ((j & 3) != 0) {
            TextViewBindingAdapter.setText(this.nameView, str4);
            TextViewBindingAdapter.setText(this.phoneView, str5);
            TextViewBindingAdapter.setText(this.statusView, str2);
            this.statusView.setVisibility(i);
            TextViewBindingAdapter.setText(this.dateView, str3);
            TextView textView2 = this.dateView;
            Intrinsics.checkNotNull(textView2, "<this>");
            // The drawable goes in the end (right) compound slot at its intrinsic size, and a null
            // drawable clears that slot.
            textView2.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            TextViewBindingAdapter.setText(this.detailView, str);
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
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        // The variable id is not checked, so any object is cast to ItemState, and a value of
        // another type throws ClassCastException.
        setItem((ItemState) obj);
        return true;
    }

    @Override
    public final void setItem(ItemState itemState) {
        this.item = itemState;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(40);
        requestRebind();
    }
}
