/*
 * Immutable snapshot of one chat message row: the source ChatMessage plus the ready-made text,
 * date and time strings, attachment details and flags for direction, call kind and sending failure
 * that a renderer reads directly. getStatusDrawable turns the message status into a tinted icon
 * for outgoing rows. getLabel exposes the shown text. equals, hashCode and toString cover all
 * twenty-one fields, onLink included, so two states are equal only when every field, the callback
 * too, is equal.
 */
package app.chat.messages;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obbefen.app.core.entity.ChatMessage;
import com.obbefen.app.core.entity.Media;

import obbefen.com.textmagicmessenger.R;

import kotlin.jvm.internal.Intrinsics;

public final class ItemState extends ChatListItem {

    /**
     * Must be non-null even though the constructor doesn't check it, because hashCode and
     * getStatusDrawable dereference it.
     */
    public final ChatMessage item;
    public final String uiText;
    public final boolean isThreadHeader;
    public final String date;
    public final String time;
    /**
     * media, mediaName and mediaExtension may be null; equals uses areEqual and hashCode counts a
     * null as 0.
     */
    public final Media media;
    public final String mediaName;
    public final String mediaExtension;
    public final String mediaSize;
    public final boolean hasAttachment;
    public final boolean isImage;
    public final boolean isFile;
    public final boolean isMedia;
    public final boolean isVideo;
    public final boolean isIncoming;
    public final boolean isInCall;
    public final boolean isOutCall;
    public final boolean isMissedCall;
    public final long callDuration;
    public final boolean isNotSent;
    /**
     * Must be non-null, because hashCode calls onLink.hashCode() directly.
     */
    public final kotlin.jvm.functions.Function1 onLink;

    public ItemState(
                ChatMessage item,
                String uiText,
                boolean isThreadHeader,
                String date,
                String time,
                Media media,
                String mediaName,
                String mediaExtension,
                String mediaSize,
                boolean hasAttachment,
                boolean isImage,
                boolean isFile,
                boolean isMedia,
                boolean isVideo,
                boolean isIncoming,
                boolean isInCall,
                boolean isOutCall,
                boolean isMissedCall,
                long callDuration,
                boolean isNotSent,
                kotlin.jvm.functions.Function1 onLink
            ) {
        // Only these four strings are null-checked; item, the media fields and onLink are stored
        // as passed.
        Intrinsics.checkNotNullParameter(uiText, "uiText");
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(time, "time");
        Intrinsics.checkNotNullParameter(mediaSize, "mediaSize");
        this.item = item;
        this.uiText = uiText;
        this.isThreadHeader = isThreadHeader;
        this.date = date;
        this.time = time;
        this.media = media;
        this.mediaName = mediaName;
        this.mediaExtension = mediaExtension;
        this.mediaSize = mediaSize;
        this.hasAttachment = hasAttachment;
        this.isImage = isImage;
        this.isFile = isFile;
        this.isMedia = isMedia;
        this.isVideo = isVideo;
        this.isIncoming = isIncoming;
        this.isInCall = isInCall;
        this.isOutCall = isOutCall;
        this.isMissedCall = isMissedCall;
        this.callDuration = callDuration;
        this.isNotSent = isNotSent;
        this.onLink = onLink;
    }

    public final Drawable getStatusDrawable(Context context, boolean tintWhite) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Incoming rows carry no status icon, so callers must handle a null result.
        if (this.isIncoming) {
            return null;
        }
        int drawableRes;
        // A switch on a String throws NullPointerException for a null status, so outgoing messages
        // need one. "r" and "d" share the delivered icon, "j" and "f" the warning icon, and any
        // other code, including an empty one, gets the sent icon.
        switch (this.item.getStatus()) {
            case "r":
            case "d":
                drawableRes = R.drawable.ic_status_delivered_16;
                break;
            case "j":
            case "f":
                drawableRes = R.drawable.ic_warning_16;
                break;
            default:
                drawableRes = R.drawable.ic_status_sent_16;
                break;
        }
        Object ignored = null;
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(context, drawableRes);
        int color;
        // tintWhite replaces the status colour with white. Otherwise "f" maps to red3, "j" to
        // red2, "r" and "d" to green1, and everything else to grey3.
        if (tintWhite) {
            color = androidx.core.content.ContextCompat.getColor(context, R.color.white);
        } else {
            int colorRes;
            switch (this.item.getStatus()) {
                case "f":
                    colorRes = R.color.red3;
                    break;
                case "j":
                    colorRes = R.color.red2;
                    break;
                case "r":
                case "d":
                    colorRes = R.color.green1;
                    break;
                default:
                    colorRes = R.color.grey3;
                    break;
            }
            color = androidx.core.content.ContextCompat.getColor(context, colorRes);
        }
        // getDrawable can return null; this check throws at once instead of failing later inside
        // setTint.
        Intrinsics.checkNotNull(drawable);
        // mutate gives this drawable its own state, so the tint doesn't carry over to other
        // drawables loaded from the same resource.
        androidx.core.graphics.drawable.DrawableCompat.setTint(drawable.mutate(), color);
        return drawable;
    }

    /** The message's text as the list shows it (copied by the message menu). */
    public final String getLabel() {
        return this.uiText;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A different ChatListItem subclass is never equal, even if it wraps the same message.
        if (!(obj instanceof ItemState)) {
            return false;
        }
        ItemState itemState = (ItemState) obj;
        if (!Intrinsics.areEqual(this.item, itemState.item)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.uiText, itemState.uiText)) {
            return false;
        }
        if (this.isThreadHeader != itemState.isThreadHeader) {
            return false;
        }
        if (!Intrinsics.areEqual(this.date, itemState.date)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.time, itemState.time)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.media, itemState.media)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mediaName, itemState.mediaName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mediaExtension, itemState.mediaExtension)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mediaSize, itemState.mediaSize)) {
            return false;
        }
        if (this.hasAttachment != itemState.hasAttachment) {
            return false;
        }
        if (this.isImage != itemState.isImage) {
            return false;
        }
        if (this.isFile != itemState.isFile) {
            return false;
        }
        if (this.isMedia != itemState.isMedia) {
            return false;
        }
        if (this.isVideo != itemState.isVideo) {
            return false;
        }
        if (this.isIncoming != itemState.isIncoming) {
            return false;
        }
        if (this.isInCall != itemState.isInCall) {
            return false;
        }
        if (this.isOutCall != itemState.isOutCall) {
            return false;
        }
        if (this.isMissedCall != itemState.isMissedCall) {
            return false;
        }
        if (this.callDuration != itemState.callDuration) {
            return false;
        }
        if (this.isNotSent != itemState.isNotSent) {
            return false;
        }
        // onLink goes through areEqual too, so a state rebuilt with a new callback object that
        // keeps Object.equals is unequal even when all data matches.
        return Intrinsics.areEqual(this.onLink, itemState.onLink);
    }

    @Override
    public final int hashCode() {
        // Each field is added to the running result, which is then multiplied by 31. Booleans add
        // 1 or 0, and non-null fields are hashed directly, so null item, uiText, date, time or
        // mediaSize would throw here.
        int result = ((this.item.hashCode() * 31) + this.uiText.hashCode()) * 31;
        result = (result + (this.isThreadHeader ? 1 : 0)) * 31;
        result = ((result) + this.date.hashCode()) * 31;
        result = ((result) + this.time.hashCode()) * 31;
        Media media = this.media;
        // The nullable media, mediaName and mediaExtension contribute 0 when null, matching the
        // areEqual checks in equals.
        result = (result + (media == null ? 0 : media.hashCode())) * 31;
        String mediaName = this.mediaName;
        result = (result + (mediaName != null ? mediaName.hashCode() : 0)) * 31;
        String mediaExtension = this.mediaExtension;
        result = (result + (mediaExtension != null ? mediaExtension.hashCode() : 0)) * 31;
        result = ((result) + this.mediaSize.hashCode()) * 31;
        result = (result + (this.hasAttachment ? 1 : 0)) * 31;
        result = (result + (this.isImage ? 1 : 0)) * 31;
        result = (result + (this.isFile ? 1 : 0)) * 31;
        result = (result + (this.isMedia ? 1 : 0)) * 31;
        result = (result + (this.isVideo ? 1 : 0)) * 31;
        result = (result + (this.isIncoming ? 1 : 0)) * 31;
        result = (result + (this.isInCall ? 1 : 0)) * 31;
        result = (result + (this.isOutCall ? 1 : 0)) * 31;
        result = (result + (this.isMissedCall ? 1 : 0)) * 31;
        long callDuration = this.callDuration;
        // The long is folded into an int by XOR of its high and low halves. For example,
        // 4294967301 (high 1, low 5) gives 5 XOR 1 = 4.
        result = (result + (int) (callDuration ^ (callDuration >>> 32))) * 31;
        result = (result + (this.isNotSent ? 1 : 0)) * 31;
        // onLink's hash is added last without a further multiply.
        return this.onLink.hashCode() + result;
    }

    @Override
    public final String toString() {
        // Lists every field in declaration order, callback included.
        return "ItemState(item=" + this.item + ", uiText=" + this.uiText + ", isThreadHeader=" + this.isThreadHeader + ", date=" + this.date + ", time=" + this.time + ", media=" + this.media + ", mediaName=" + this.mediaName + ", mediaExtension=" + this.mediaExtension + ", mediaSize=" + this.mediaSize + ", hasAttachment=" + this.hasAttachment + ", isImage=" + this.isImage + ", isFile=" + this.isFile + ", isMedia=" + this.isMedia + ", isVideo=" + this.isVideo + ", isIncoming=" + this.isIncoming + ", isInCall=" + this.isInCall + ", isOutCall=" + this.isOutCall + ", isMissedCall=" + this.isMissedCall + ", callDuration=" + this.callDuration + ", isNotSent=" + this.isNotSent + ", onLink=" + this.onLink + ")";
    }
}
