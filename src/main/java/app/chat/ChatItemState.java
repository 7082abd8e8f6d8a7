/*
 * Immutable value for one chat-list row: the chat entity plus display-ready title, colours, icon,
 * counter, call flags, media and date. equals and hashCode cover every field in the same order, so
 * list diffing sees any field change as changed content. ChatItemAdapter still keys rows on the
 * chat id alone. toString prints every field by name.
 */
package app.chat;


public final class ChatItemState {

    public final com.obbefen.app.core.entity.Chat chat;

    public final String title;

    public final int color;

    public final int colorLight;

    public final int iconRes;

    public final String iconText;

    public final String imageUrl;

    public final boolean muted;

    public final boolean pinned;

    /**
     * Nullable; the adapter treats null like 0 when choosing fonts.
     */
    public final java.lang.Integer counter;

    public final boolean isInCall;

    public final boolean isOutCall;

    /**
     * Gates the call caption in the adapter. The call icon and tint read isOutCall, isMissedCall
     * and isInCall without checking this flag.
     */
    public final boolean isCall;

    public final boolean isMissedCall;

    /**
     * Seconds; shown in the caption as H:mm:ss, and only a positive value counts as an answered
     * inbound call.
     */
    public final long callDuration;

    /**
     * May be null. When present, its file name replaces the last message in the caption.
     */
    public final com.obbefen.app.core.entity.Media media;

    public final java.lang.String date;

    public ChatItemState(com.obbefen.app.core.entity.Chat chat, java.lang.String title, int color, int colorLight, int iconRes, java.lang.String iconText, java.lang.String imageUrl, boolean muted, boolean pinned, java.lang.Integer counter, boolean isInCall, boolean isOutCall, boolean isCall, boolean isMissedCall, long callDuration, com.obbefen.app.core.entity.Media media, java.lang.String date) {
        super();
        this.chat = chat;
        this.title = title;
        this.color = color;
        this.colorLight = colorLight;
        this.iconRes = iconRes;
        this.iconText = iconText;
        this.imageUrl = imageUrl;
        this.muted = muted;
        this.pinned = pinned;
        this.counter = counter;
        this.isInCall = isInCall;
        this.isOutCall = isOutCall;
        this.isCall = isCall;
        this.isMissedCall = isMissedCall;
        this.callDuration = callDuration;
        this.media = media;
        this.date = date;
    }

    @Override
    public final boolean equals(java.lang.Object other) {
        // Identity shortcut avoids comparing seventeen fields when both references are the same
        // object.
        if (this == other) {
            return true;
        }
        if (!(other instanceof app.chat.ChatItemState)) {
            return false;
        }
        app.chat.ChatItemState that = ((app.chat.ChatItemState) (other));
        // Intrinsics.areEqual is null-safe, so two null values of a reference field compare as
        // equal.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.chat, that.chat)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.title, that.title)) {
            return false;
        }
        if (this.color != that.color) {
            return false;
        }
        if (this.colorLight != that.colorLight) {
            return false;
        }
        if (this.iconRes != that.iconRes) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.iconText, that.iconText)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.imageUrl, that.imageUrl)) {
            return false;
        }
        if (this.muted != that.muted) {
            return false;
        }
        if (this.pinned != that.pinned) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.counter, that.counter)) {
            return false;
        }
        if (this.isInCall != that.isInCall) {
            return false;
        }
        if (this.isOutCall != that.isOutCall) {
            return false;
        }
        if (this.isCall != that.isCall) {
            return false;
        }
        if (this.isMissedCall != that.isMissedCall) {
            return false;
        }
        if (this.callDuration != that.callDuration) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.media, that.media)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.date, that.date)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds fields with multiplier 31 in equals order; int overflow just wraps. chat, title,
        // iconText and date are dereferenced directly and must be non-null, while imageUrl,
        // counter and media add 0 when null.
        int result = chat.hashCode() * 31;
        result = ((((result + title.hashCode()) * 31 + color) * 31 + colorLight) * 31 + iconRes) * 31;
        result = (result + iconText.hashCode()) * 31;
        result = (result + (imageUrl == null ? 0 : imageUrl.hashCode())) * 31;
        result = (result + (muted ? 1 : 0)) * 31;
        result = (result + (pinned ? 1 : 0)) * 31;
        result = (result + (counter == null ? 0 : counter.hashCode())) * 31;
        result = (result + (isInCall ? 1 : 0)) * 31;
        result = (result + (isOutCall ? 1 : 0)) * 31;
        result = (result + (isCall ? 1 : 0)) * 31;
        result = (result + (isMissedCall ? 1 : 0)) * 31;
        // The long duration is folded to an int by XORing its high and low halves. For example, 5
        // gives 5, and 2^32 gives 1.
        result = ((result + (int) (callDuration ^ (callDuration >>> 32))) * 31 + (media == null ? 0 : media.hashCode())) * 31;
        // date is added last without a further multiply by 31.
        return date.hashCode() + result;
    }

    @Override
    public final java.lang.String toString() {
        return ((((((((((((((((((((((((((((((((("ChatItemState(chat=" + chat) + ", title=") + title) + ", color=") + color) + ", colorLight=") + colorLight) + ", iconRes=") + iconRes) + ", iconText=") + iconText) + ", imageUrl=") + imageUrl) + ", muted=") + muted) + ", pinned=") + pinned) + ", counter=") + counter) + ", isInCall=") + isInCall) + ", isOutCall=") + isOutCall) + ", isCall=") + isCall) + ", isMissedCall=") + isMissedCall) + ", callDuration=") + callDuration) + ", media=") + media) + ", date=") + date) + ')';
    }
}
