/*
 * Sorts templates by last-modified time, most recent first. A template without a last-modified
 * date throws inside compare; the exception is logged and the pair counts as equal.
 */
package obbefen.com.textmagicmessenger.common.comparators;

import android.util.Log;

import com.obbefen.sdk.resource.instance.TMTemplate;

import java.util.Comparator;

public class TemplateComparator implements Comparator<TMTemplate> {

    @Override
    public int compare(TMTemplate left, TMTemplate right) {
        try {
            long leftTime = left.getLastModified().getTime();
            long rightTime = right.getLastModified().getTime();
            if (leftTime > rightTime) return -1;
            if (leftTime == rightTime) return 0;
            return 1;
        } catch (Exception e) {
            Log.e("TemplateComparator", "compare", e);
            return 0;
        }
    }
}
