package app.unsubs;

import com.obbefen.app.contacts_lists.contacts.unsubs.UnsubReason;

public final class UnsubReasonParser {

    /**
     * Returns the first reason whose code matches, or null when none does.
     */
    public static UnsubReason fromCode(String code) {
        for (UnsubReason reason : UnsubReason.values()) {
            if (u6.i_2.d(reason.getCode(), code)) {
                return reason;
            }
        }
        return null;
    }
}
