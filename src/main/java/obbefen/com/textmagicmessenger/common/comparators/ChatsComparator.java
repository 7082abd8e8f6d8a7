/*
 * Orders chats with pinned ones first, then by updatedAt newest first, and a missing date counts
 * as -1, so it sorts after dated chats. Equal times put the higher id first.
 */
package obbefen.com.textmagicmessenger.common.comparators;

import com.obbefen.sdk.resource.instance.TMChat;

import java.util.Comparator;
import java.util.Date;

public class ChatsComparator implements Comparator<TMChat> {
    @Override
    public int compare(TMChat lhs, TMChat rhs) {
        boolean first = lhs.isPinned();
        if (first == rhs.isPinned()) {
            Date d1 = lhs.getUpdatedAt();
            Date d2 = rhs.getUpdatedAt();
            long time1 = -1, time2 = -1;
            if (d1 != null) {
                time1 = d1.getTime();
            }
            if (d2 != null) {
                time2 = d2.getTime();
            }
            if (time1 == time2) {
                int id1 = lhs.getId();
                int id2 = rhs.getId();
                return id2 > id1 ? 1 : -1;
            } else {
                return time2 > time1 ? 1 : -1;
            }
        } else if (rhs.isPinned()) {
            return 1;
        } else {
            return -1;
        }
    }
}
