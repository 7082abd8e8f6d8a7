/*
 * Orders schedules by one of two dates chosen at construction. With isActual true it sorts by next
 * send time, earliest first; otherwise it sorts by last occurrence, latest first. A schedule
 * without the chosen date sorts before any that has one, and two missing dates tie.
 */
package obbefen.com.textmagicmessenger.common.comparators;

import com.obbefen.sdk.resource.instance.TMSchedule;

import java.util.Comparator;
import java.util.Date;

public class ScheduleComparator implements Comparator<TMSchedule> {

    private boolean isActual = true;

    public ScheduleComparator(boolean isActual) { this.isActual = isActual; }

    @Override
    public int compare(TMSchedule lhs, TMSchedule rhs) {
        Date leftDate = isActual ? lhs.getNextSend() : lhs.getLastOccurrence();
        Date rightDate = isActual ? rhs.getNextSend() : rhs.getLastOccurrence();
        if (leftDate != null && rightDate != null) {
            long leftMillis = leftDate.getTime();
            long rightMillis = rightDate.getTime();
            if (isActual) {
                if (leftMillis > rightMillis) {
                    return 1;
                } else if (leftMillis == rightMillis) {
                    return 0;
                }
            } else {
                if (leftMillis < rightMillis) {
                    return 1;
                } else if (leftMillis == rightMillis) {
                    return 0;
                }
            }
            // Reached when the left schedule goes first, meaning an earlier next send or a later
            // last occurrence.
            return -1;
        } else if (leftDate == null) {
            return rightDate == null ? 0 : -1;
        } else {
            return 1;
        }
    }
}
