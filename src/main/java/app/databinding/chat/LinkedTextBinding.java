/*
 * Renders a chat message whose text can contain clickable links. The message text gets trailing
 * padding sized to the time label plus a call-direction icon and tint, and the time label gets a
 * status drawable. setMessage or setVariable stores the ItemState and sets dirty bit 1.
 * invalidateAll sets bit 2, and only that bit (re)attaches the click, long-click and URL
 * listeners. Clicks on the linked text are re-dispatched to the content layout, which is the root
 * view.
 */
package app.databinding.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.chat.messages.ItemState;
import app.auth2.UrlClickListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.obbefen.app.core.widget.LinkedTextView;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import obbefen.com.textmagicmessenger.R;

public final class LinkedTextBinding extends LinkedMessageBinding implements ChatScreenHolder, ClickHandler, LongClickHandler {
    public final ClickForwarder clickListener;
    public final LongClickForwarder longClickListener;
    public long mDirtyFlags = -1L;
    public final UrlClickListener urlClickListener;

    public LinkedTextBinding(View view) {
        this(view, mapBindings((DataBindingComponent) null, view, 3, null, null));
    }

    private LinkedTextBinding(View view, Object[] bindings) {
        // Slot 0 is the root ConstraintLayout used as contentLayout, slot 1 is the linked text and
        // slot 2 is the time label.
        super(null, view, (LinkedTextView) bindings[1], (ConstraintLayout) bindings[0], (TextView) bindings[2]);
        this.linkedView.setTag(null);
        this.contentLayout.setTag(null);
        this.timeView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Tapping a link opens it with an ACTION_VIEW intent started from the root view's context.
        this.urlClickListener = url -> view.getContext().startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)));
        this.clickListener = new ClickForwarder(this);
        this.longClickListener = new LongClickForwarder(this);
        invalidateAll();
    }

    @Override
    public final void handleClick() {
        // Performs a click on the content layout, so that layout's own click listener decides what
        // a tap does. Nothing happens if the layout is null.
        ConstraintLayout constraintLayout = this.contentLayout;
        if (constraintLayout != null) {
            constraintLayout.performClick();
        }
    }

    @Override
    public final boolean handleLongClick() {
        ConstraintLayout constraintLayout = this.contentLayout;
        if (constraintLayout != null) {
            // Returns whether the content layout consumed the long click, or false when there is
            // no layout.
            return constraintLayout.performLongClick();
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long j;
        Drawable drawable;
        Drawable drawable2;
        String str;
        SpannableString spannableString;
        int color;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ItemState itemState = this.message;
        if ((j & 3) != 0 && itemState != null) {
            Context context = getRoot().getContext();
            boolean isSelected = this.linkedView.isSelected();
            Intrinsics.checkNotNull(context, "ctx");
            int colorRes;
            // Selected text is tinted white. Otherwise an outgoing call uses the primary color, an
            // incoming call with duration 0 or less uses red, a longer incoming call uses green,
            // and anything else is transparent. Example: isInCall true with callDuration 0 gives
            // red2.
            if (isSelected) {
                Object lock = null;
                colorRes = R.color.white;
            } else {
                if (itemState.isOutCall) {
                    colorRes = R.color.colorPrimary;
                } else {
                    boolean isInCall = itemState.isInCall;
                    colorRes = isInCall && itemState.callDuration <= 0L ? R.color.red2 : isInCall ? R.color.green1 : android.R.color.transparent;
                }
                Object lock = null;
            }
            color = ContextCompat.getColor(context, colorRes);
            Context context2 = getRoot().getContext();
            Intrinsics.checkNotNull(context2, "ctx");
            Integer callIconRes;
            // The icon follows the same call cases but ignores selection: outgoing, missed
            // (incoming with duration 0 or less), incoming, or none when the message is not an
            // incoming call. isOutCall is tested first, so it wins if both flags are set.
            if (itemState.isOutCall) {
                callIconRes = R.drawable.ic_out_call_16;
            } else {
                boolean isInCall = itemState.isInCall;
                if (isInCall && itemState.callDuration <= 0L) {
                    callIconRes = R.drawable.ic_missed_call_16;
                } else if (!isInCall) {
                    callIconRes = null;
                } else {
                    callIconRes = R.drawable.ic_in_call_16;
                }
            }
            drawable = callIconRes != null ? ContextCompat.getDrawable(context2, callIconRes.intValue()) : null;
            // This drawable depends on the time view's selected state, not on the linked text's
            // state.
            drawable2 = itemState.getStatusDrawable(getRoot().getContext(), this.timeView.isSelected());
            str = itemState.time;
            Context context3 = getRoot().getContext();
            Intrinsics.checkNotNull(context3, "ctx");
            // One underscore per character of the time, used as hidden padding behind the text.
            String str2 = itemState.time;
            ArrayList arrayList = new ArrayList(str2.length());
            for (int i = 0; i < str2.length(); i++) {
                str2.charAt(i);
                arrayList.add("_");
            }
            String padding = String.join("", arrayList);
            String str3 = itemState.uiText;
            // Example: uiText "Hi" and time "10:45" give "Hi _____" (8 characters). A message that
            // is not incoming adds "___", giving "Hi ________" (11 characters).
            String text = str3 + " " + padding;
            if (!itemState.isIncoming) {
                text = text + "___";
            }
            Object lock = null;
            // The transparent color is passed with a range running from the end of uiText to the
            // end of text. In the example above that range is 2 to 11, which spans the space and
            // every underscore.
            spannableString = StringUtil.createColoredSpan(ContextCompat.getColor(context3, android.R.color.transparent), str3.length(), text.length(), text);
        } else {
            spannableString = null;
            drawable = null;
            drawable2 = null;
            str = null;
            color = 0;
        }
        if ((j & 3) != 0) {
            this.linkedView.setLinkedText(spannableString);
            DimensionBindingAdapters.setDrawable(this.linkedView, drawable);
            DimensionBindingAdapters.setColor(this.linkedView, color);
            TextViewBindingAdapter.setText(this.timeView, str);
            TextView textView2 = this.timeView;
            Intrinsics.checkNotNull(textView2, "<this>");
            textView2.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
        }
        // Listeners are set only under bit 2. They attach on the constructor's invalidateAll and
        // on later full invalidations, not on every message change.
        if ((j & 2) != 0) {
            this.linkedView.setOnClickListener(this.clickListener);
            this.linkedView.setOnLongClickListener(this.longClickListener);
            this.linkedView.setOnUrlClickListener(this.urlClickListener);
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
