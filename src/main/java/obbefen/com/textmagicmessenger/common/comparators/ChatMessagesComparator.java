/*
 * Orders chat messages oldest first by message time, and a missing time counts as 0, so such a
 * message sorts first. Equal times fall back to direction compared ignoring case, then to id.
 */
package obbefen.com.textmagicmessenger.common.comparators;

import com.obbefen.sdk.resource.instance.TMChatMessage;

import java.util.Comparator;
import java.util.Date;

/**
 * Comparate operation for chat messages list.
 */

public class ChatMessagesComparator implements Comparator<TMChatMessage> {
    @Override
    public int compare(TMChatMessage o1, TMChatMessage o2) {
        Date d1 = o1.getMessageTime();
        Date d2 = o2.getMessageTime();
        long time1 = 0, time2 = 0;
        if (d1 != null) {
            time1 = d1.getTime();
        }
        if (d2 != null) {
            time2 = d2.getTime();
        }

        if (time1 == time2) {
            int directionDiff = o1.getDirection().compareToIgnoreCase(o2.getDirection());
            if (directionDiff == 0) {
                return o1.getId().compareTo(o2.getId());
            }
            return directionDiff;
        }

        // Returning ±1 avoids narrowing a long difference to int.
        return time1 > time2 ? 1 : -1;
    }
}
