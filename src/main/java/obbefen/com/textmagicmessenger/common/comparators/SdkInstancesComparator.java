/*
 * Tells whether two custom field lists hold the same fields regardless of order. Both null counts
 * as equal; one null or a size mismatch does not. Each field of the first list must match some
 * field of the second by id, with a null id matching a null id. Matched fields must have equal
 * name and value after nullToEmpty, so a null and an empty value count as the same.
 */
package obbefen.com.textmagicmessenger.common.comparators;

import com.obbefen.sdk.resource.instance.TMCustomField;

import java.util.List;

import obbefen.com.textmagicmessenger.util.AppUtil;

public class SdkInstancesComparator {
    public boolean compare(List<TMCustomField> firstContactList, List<TMCustomField> secondContactList) {
        if (firstContactList == null && secondContactList == null) {
            return true;
        } else if (firstContactList == null || secondContactList == null) {
            return false;
        }

        int firstSize = firstContactList.size();
        int secSize = secondContactList.size();
        if (firstSize != secSize) {
            return false;
        }
        for(int i = 0; i < firstSize; ++i) {
            TMCustomField field1 = firstContactList.get(i);
            Integer index1 = field1.getId();
            boolean isContain = false;
            for (int j = 0; j < secSize; ++j) {
                TMCustomField field2 = secondContactList.get(j);
                Integer index2 = field2.getId();
                // The loop does not stop at the first match, so if the second list holds two
                // fields with this id, both must agree in name and value.
                if ((index1 == null && index2 == null) || index1 != null && index2 != null && index1.equals(index2)) {
                    if (!AppUtil.nullToEmpty(field1.getValue()).equals(AppUtil.nullToEmpty(field2.getValue()))) {
                        return false;
                    }
                    if (!AppUtil.nullToEmpty(field1.getName()).equals(AppUtil.nullToEmpty(field2.getName()))) {
                        return false;
                    }
                    isContain = true;
                }
            }

            if (!isContain) {
                return false;
            }
        }

        return true;
    }
}
