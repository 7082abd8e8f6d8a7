/*
 * Sorts history messages by id, highest first; equality uses intValue because == on two Integer
 * objects would compare references, not values.
 */
package obbefen.com.textmagicmessenger.common.comparators;

import com.obbefen.sdk.resource.instance.TMHistoryMessage;

import java.util.Comparator;

public class HistoryListComparator implements Comparator<TMHistoryMessage> {

    @Override
    public int compare(TMHistoryMessage o1, TMHistoryMessage o2) {
        if (o1.getId() > o2.getId())
            return -1;
        else if (o1.getId().intValue() == o2.getId().intValue())
            return 0;
        else
        return 1;
    }
}
