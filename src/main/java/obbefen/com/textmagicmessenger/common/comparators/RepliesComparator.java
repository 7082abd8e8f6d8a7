/*
 * Sorts replies by id, highest first; intValue is used for equality because == on Integer objects
 * compares references.
 */
package obbefen.com.textmagicmessenger.common.comparators;

import com.obbefen.sdk.resource.instance.TMReply;

import java.util.Comparator;

public class RepliesComparator implements Comparator<TMReply> {
    @Override
    public int compare(TMReply o1, TMReply o2) {
        if (o1.getId() > o2.getId())
            return -1;
        else if (o1.getId().intValue() == o2.getId().intValue())
            return 0;
        else
        return 1;
    }
}
