/*
 * Sorts contacts by first name, case-sensitive, with a null name treated as empty. Any exception
 * while comparing, such as a null contact, is logged and the pair is treated as equal.
 */
package obbefen.com.textmagicmessenger.common.comparators;

import android.util.Log;

import com.obbefen.sdk.resource.instance.TMContact;

import java.util.Comparator;

import obbefen.com.textmagicmessenger.util.AppUtil;

public class TMContactComparator implements Comparator<TMContact> {
    @Override
    public int compare(TMContact lhs, TMContact rhs) {
        try {
            return AppUtil.nullToEmpty(lhs.getFirstName()).compareTo(AppUtil.nullToEmpty(rhs.getFirstName()));
        } catch (Exception e) {
            Log.e("TMContactComparator", "compare", e);
            return 0;
        }
    }
}
