/*
 * Maps a reason code to the first UnsubReason whose code equals it, or to null when none matches;
 * areEqual compares null-safely.
 */
package app.unsubs;

import kotlin.jvm.internal.Intrinsics;

import com.obbefen.app.contacts_lists.contacts.unsubs.UnsubReason;

public final class UnsubReasonParser {

    public static UnsubReason fromCode(String code) {
        for (UnsubReason reason : UnsubReason.values()) {
            if (Intrinsics.areEqual(reason.getCode(), code)) {
                return reason;
            }
        }
        return null;
    }
}
