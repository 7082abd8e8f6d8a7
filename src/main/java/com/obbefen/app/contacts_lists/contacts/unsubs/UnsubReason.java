/*
 * Models the four reasons a number can be unsubscribed. Each constant carries a one-letter code, a
 * colour resource and a lighter colour resource, and explain() returns a fixed sentence for it.
 * UnsubsListFragment turns a code back into a constant with UnsubReasonParser.fromCode and shows
 * explain() when it has no message of its own.
 */
package com.obbefen.app.contacts_lists.contacts.unsubs;

import kotlin.NoWhenBranchMatchedException;

import androidx.annotation.Keep;

import app.unsubs.UnsubReasonParser;

import obbefen.com.textmagicmessenger.R;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

@Keep
public enum UnsubReason {
    MANUAL("m", R.color.reasonManualColor, R.color.reasonManualColorLight),
    BLOCKED("b", R.color.reasonBlockedColor, R.color.reasonBlockedColorLight),
    AUTO("u", R.color.reasonAutoColor, R.color.reasonAutoColorLight),
    STOP("s", R.color.reasonStopColor, R.color.reasonStopColorLight);

    public static final UnsubReasonParser Companion = new UnsubReasonParser();
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * No two constants share a code, so a lookup by code can match at most one reason.
     */
    private final String code;
    private final int colorLightRes;
    private final int colorRes;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * The four cases cover every constant, so the default branch throws only if a constant is
     * added without its own sentence.
     */
    public final String explain() {
        switch (this) {
            case MANUAL:
                return "Number manually unsubscribed by a user.";
            case BLOCKED:
                return "Number manually unsubscribed (with incoming blocked) by a user.";
            case AUTO:
                return "Number has been unsubscribed automatically because the message delivery failed.";
            case STOP:
                return "STOP request received from this number.";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Arguments come as main colour then light colour, the reverse of the field order above.
     */
    UnsubReason(String code, int colorRes, int colorLightRes) {
        this.code = code;
        this.colorRes = colorRes;
        this.colorLightRes = colorLightRes;
    }

    public final String getCode() {
        return this.code;
    }

    public final int getColorLightRes() {
        return this.colorLightRes;
    }

    public final int getColorRes() {
        return this.colorRes;
    }
}
