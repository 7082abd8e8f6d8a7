/*
 * Shows a media message from an ItemState. The media name goes to a text view, the media goes to a
 * MediaImageView, and an icon is shown only for videos. The uiText goes to the time view, which is
 * hidden when uiText is empty, and the time goes to the status view with a status drawable.
 * setMessage sets dirty bit 1 and invalidateAll sets bit 2, and executeBindings refreshes every
 * view when either bit is set.
 */
package app.databinding.chat;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.chat.messages.ItemState;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.obbefen.app.core.entity.Media;
import com.obbefen.app.core.widget.MediaImageView;
import kotlin.jvm.internal.Intrinsics;

import obbefen.com.textmagicmessenger.R;

public final class MediaMessageBinding extends MediaItemBinding {
    public long mDirtyFlags = -1L;

    public MediaMessageBinding(View view) {
        this(view, mapBindings((DataBindingComponent) null, view, 6, null, null));
    }

    private MediaMessageBinding(View view, Object[] bindings) {
        // Following the base constructor's order, slot 4 is the name, slot 2 the media view, slot
        // 3 the icon, slot 1 the time view and slot 5 the status view. Slot 0 is the root layout.
        super(null, view, (TextView) bindings[4], (MediaImageView) bindings[2], (ImageView) bindings[3], (TextView) bindings[1], (TextView) bindings[5]);
        this.nameView.setTag(null);
        this.mediaView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.iconView.setTag(null);
        this.timeView.setTag(null);
        this.statusView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long j;
        Media media;
        Drawable drawable;
        boolean z;
        String str;
        int i;
        String str2;
        String str3;
        int i2;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ItemState itemState = this.message;
        if ((j & 3) != 0) {
            if (itemState != null) {
                Media media2 = itemState.media;
                z = itemState.isVideo;
                // The drawable variant follows whether the status view is selected at bind time.
                drawable = itemState.getStatusDrawable(getRoot().getContext(), this.statusView.isSelected());
                str3 = itemState.uiText;
                String str4 = itemState.time;
                String str5 = itemState.mediaName;
                media = media2;
                str = str4;
                str2 = str5;
            } else {
                drawable = null;
                media = null;
                str = null;
                str2 = null;
                str3 = null;
                z = false;
            }
            if ((j & 3) != 0) {
                j |= z ? 32L : 16L;
            }
            // Example: isVideo true gives VISIBLE for the icon, while false or a missing item
            // gives GONE.
            i2 = z ? View.VISIBLE : View.GONE;
            boolean empty = TextUtils.isEmpty(str3);
            if ((j & 3) != 0) {
                j |= empty ? 8L : 4L;
            }
            // An empty or null uiText hides the time view, while "Photo" would keep it VISIBLE.
            i = empty ? View.GONE : View.VISIBLE;
        } else {
            media = null;
            drawable = null;
            str = null;
            // These zero defaults are never applied to views, because the updates below run under
            // the same dirty-bit check.
            i = 0;
            str2 = null;
            str3 = null;
            i2 = 0;
        }
        if ((j & 3) != 0) {
            TextViewBindingAdapter.setText(this.nameView, str2);
            MediaImageView mediaImageView = this.mediaView;
            Intrinsics.checkNotNull(mediaImageView, "<this>");
            mediaImageView.setMedia(media);
            this.iconView.setVisibility(i2);
            // As written, the time view receives uiText and the status view below receives the
            // time string.
            TextViewBindingAdapter.setText(this.timeView, str3);
            this.timeView.setVisibility(i);
            TextViewBindingAdapter.setText(this.statusView, str);
            TextView textView2 = this.statusView;
            Intrinsics.checkNotNull(textView2, "<this>");
            // The drawable goes in the end compound slot at its intrinsic size, and a null
            // drawable clears that slot.
            textView2.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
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
        setMessage((ItemState) obj);
        return true;
    }

    @Override
    public final void setMessage(ItemState itemState) {
        this.message = itemState;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(40);
        requestRebind();
    }
}
