/*
 * Navigation directions for the to_chat action, carrying a chat id, a title and subtitle, and a
 * start and end period. getArguments packs the five values into a Bundle under fixed keys, and
 * equals, hashCode and toString all cover the same five fields, so two instances with equal fields
 * compare equal and hash alike.
 */
package app.chats.pager;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import obbefen.com.textmagicmessenger.R;

import kotlin.jvm.internal.Intrinsics;

public final class ToChatAction implements NavDirections {
    public final int chatId;
    public final long endPeriod;
    public final String subtitle;
    public final long startPeriod;
    public final String title;

    /**
     * Both periods come before title and subtitle in this parameter list, unlike the order used in
     * the bundle and toString.
     */
    public ToChatAction(int chatId, long startPeriod, long endPeriod, String title, String subtitle) {
        this.chatId = chatId;
        this.title = title;
        this.subtitle = subtitle;
        this.startPeriod = startPeriod;
        this.endPeriod = endPeriod;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        bundle.putInt("chat_id", this.chatId);
        bundle.putString("title", this.title);
        // Title and subtitle may be null; putString stores null as is.
        bundle.putString("subtitle", this.subtitle);
        bundle.putLong("start_period", this.startPeriod);
        bundle.putLong("end_period", this.endPeriod);
        return bundle;
    }

    @Override
    public final int getActionId() {
        return R.id.to_chat;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToChatAction)) {
            return false;
        }
        ToChatAction toChatAction = (ToChatAction) obj;
        if (this.chatId != toChatAction.chatId) {
            return false;
        }
        // areEqual treats two null titles as equal and a null against a non-null as different.
        if (!Intrinsics.areEqual(this.title, toChatAction.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subtitle, toChatAction.subtitle)) {
            return false;
        }
        if (this.startPeriod != toChatAction.startPeriod) {
            return false;
        }
        return this.endPeriod == toChatAction.endPeriod;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier combination with null strings counting as 0; e.g. chatId 1, null
        // strings and both periods 0 give 31, 961, 29791, then 923521.
        int i = this.chatId * 31;
        String title = this.title;
        int hashCode = (i + (title == null ? 0 : title.hashCode())) * 31;
        String subtitle = this.subtitle;
        int hashCode2 = subtitle != null ? subtitle.hashCode() : 0;
        long start = this.startPeriod;
        int i2 = (hashCode + hashCode2) * 31;
        // Folds the long into an int by xoring its high and low 32 bits; e.g. a start of 2^32+1
        // folds to 0.
        int i3 = (int) (start ^ (start >>> 32));
        long end = this.endPeriod;
        return ((int) (end ^ (end >>> 32))) + ((i2 + i3) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ToChat(chatId=");
        sb.append(this.chatId);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", subtitle=");
        sb.append(this.subtitle);
        sb.append(", startPeriod=");
        sb.append(this.startPeriod);
        sb.append(", endPeriod=");
        sb.append(this.endPeriod);
        sb.append(")");
        return sb.toString();
    }
}
