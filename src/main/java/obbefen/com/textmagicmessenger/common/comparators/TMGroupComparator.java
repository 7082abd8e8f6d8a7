/*
 * Sorts lists alphabetically by name ignoring case, with a null name treated as empty. An
 * exception during comparison is logged and the pair is treated as equal.
 */
package obbefen.com.textmagicmessenger.common.comparators;

import android.util.Log;

import com.obbefen.sdk.resource.instance.TMList;

import java.util.Comparator;

import obbefen.com.textmagicmessenger.util.AppUtil;

public class TMGroupComparator implements Comparator<TMList> {
    @Override
    public int compare(TMList lhs, TMList rhs) {
        try {
            return AppUtil.nullToEmpty(lhs.getName()).compareToIgnoreCase(AppUtil.nullToEmpty(rhs.getName()));
        } catch (Exception e) {
            Log.e("TMGroupComparator", "compare", e);
            return 0;
        }
    }
}
