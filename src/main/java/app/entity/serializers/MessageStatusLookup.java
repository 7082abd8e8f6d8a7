/*
 * Finds the MessageStatus whose code equals the given text. It returns null for null, empty or
 * unmatched input.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.MessageStatus;
import kotlin.jvm.internal.Intrinsics;

public final class MessageStatusLookup {
    public static MessageStatus findStatusByCode(String code) {
        MessageStatus messageStatus = null;
        if (code != null && code.length() != 0) {
            // Scans the constants in declaration order and stops at the first equal code, so if
            // two constants shared a code the earlier one would win.
            MessageStatus[] statuses = MessageStatus.values();
            int i = 0;
            while (true) {
                if (i >= statuses.length) {
                    break;
                }
                MessageStatus status = statuses[i];
                if (Intrinsics.areEqual(status.getCode(), code)) {
                    messageStatus = status;
                    break;
                }
                i++;
            }
        }
        return messageStatus;
    }
}
