/*
 * Carries the chat screen's navigation arguments: an int id, a title, a subtitle and two long
 * period bounds. They are either passed to the constructor or read back from a Bundle by
 * fromBundle. Equality and hashing cover all five fields, so two instances read from bundles with
 * the same entries compare equal.
 */
package app.chat.ui;

import android.os.Bundle;

public final class ChatFragmentArgs implements androidx.navigation.NavArgs {
    public final int chatId;
    public final String title;
    public final String subtitle;
    public final long startPeriod;
    public final long endPeriod;

    /**
     * The parameter order differs from the field order: both longs come before both strings, so
     * callers pass (chatId, startPeriod, endPeriod, title, subtitle).
     */
    public ChatFragmentArgs(int i, long j, long j2, String str, String str2) {
        this.chatId = i;
        this.title = str;
        this.subtitle = str2;
        this.startPeriod = j;
        this.endPeriod = j2;
    }

    public final int getChatId() {
        return chatId;
    }

    public final String getTitle() {
        return title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final long getStartPeriod() {
        return startPeriod;
    }

    public final long getEndPeriod() {
        return endPeriod;
    }

    public static final ChatFragmentArgs fromBundle(Bundle bundle) {
        long j = -1;
        // Every key is optional. A missing chat_id gives 0, a missing title or subtitle gives "",
        // and a missing period gives -1. A key that is present but holds a null string gives a
        // null title or subtitle, which is why equals and hashCode handle null.
        int i = bundle.containsKey("chat_id") ? bundle.getInt("chat_id") : 0;
        String string = bundle.containsKey("title") ? bundle.getString("title") : "";
        String string2 = bundle.containsKey("subtitle") ? bundle.getString("subtitle") : "";
        long j2 = bundle.containsKey("start_period") ? bundle.getLong("start_period") : -1L;
        if (bundle.containsKey("end_period")) {
            j = bundle.getLong("end_period");
        }
        // The values are put back into constructor order here: start before end, then title and
        // subtitle.
        return new ChatFragmentArgs(i, j2, j, string, string2);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatFragmentArgs)) {
            return false;
        }
        int i = ((ChatFragmentArgs) obj).chatId;
        if (this.chatId != i) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.title, ((ChatFragmentArgs) obj).title)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.subtitle, ((ChatFragmentArgs) obj).subtitle) && this.startPeriod == ((ChatFragmentArgs) obj).startPeriod && this.endPeriod == ((ChatFragmentArgs) obj).endPeriod;
    }

    @Override
    public final int hashCode() {
        // Folds chatId, title, subtitle, startPeriod and endPeriod in that order with a multiplier
        // of 31. A null string adds 0.
        int iHashCode = Integer.hashCode(this.chatId) * 31;
        String str = this.title;
        int iHashCode2 = (iHashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.subtitle;
        return Long.hashCode(this.endPeriod) + ((Long.hashCode(this.startPeriod) + ((iHashCode2 + (str2 != null ? str2.hashCode() : 0)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "ChatFragmentArgs(chatId=" + this.chatId + ", title=" + this.title + ", subtitle=" + this.subtitle + ", startPeriod=" + this.startPeriod
                + ", endPeriod=" + this.endPeriod + ")";
    }
}
