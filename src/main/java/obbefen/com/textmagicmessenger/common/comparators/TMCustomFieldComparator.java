/*
 * Built with isList true, this orders custom fields by name, case-sensitive with null as empty;
 * otherwise it orders them by creation time, newest first. Any exception, including a null
 * createdAt, is logged and the pair counts as equal.
 */
package obbefen.com.textmagicmessenger.common.comparators;

import android.util.Log;

import com.obbefen.sdk.resource.instance.TMCustomField;

import java.util.Comparator;

import obbefen.com.textmagicmessenger.util.AppUtil;

public class TMCustomFieldComparator implements Comparator<TMCustomField> {

    private boolean isList = false;

    public TMCustomFieldComparator(boolean isList) {
        super();
        this.isList = isList;
    }

    @Override
    public int compare(TMCustomField lhs, TMCustomField rhs) {
        try {
            if (isList) {
                return AppUtil.nullToEmpty(lhs.getName()).compareTo(AppUtil.nullToEmpty(rhs.getName()));
            } else {
                return 0 - lhs.getCreatedAt().compareTo(rhs.getCreatedAt());
            }
        } catch (Exception e) {
            Log.e("TMCustomFieldComparator", "compare", e);
            return 0;
        }
    }
}
