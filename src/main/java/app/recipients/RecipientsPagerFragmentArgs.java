/*
 * Holds the navigation arguments for the recipients pager: an optional request key, an optional
 * array of ids to preselect, and a separate optional preselection string. fromBundle reads each
 * key only if it is present, so an absent key becomes null instead of failing. equals, hashCode
 * and toString treat the three fields as one value.
 */
package app.recipients;

import android.os.Bundle;


import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;


import androidx.navigation.NavArgs;

public final class RecipientsPagerFragmentArgs implements NavArgs {
    public final String requestKey;
    public final String preselectItemsStr;
    public final int[] preselectItems;

    public RecipientsPagerFragmentArgs(String str, int[] iArr, String str2) {
        this.requestKey = str;
        this.preselectItems = iArr;
        this.preselectItemsStr = str2;
    }

    public static final RecipientsPagerFragmentArgs fromBundle(Bundle bundle) {
        int[] intArray;
        // A key that is present but holds null also yields null.
        String string = bundle.containsKey("request_key") ? bundle.getString("request_key") : null;
        if (bundle.containsKey("preselect_items")) {
            intArray = bundle.getIntArray("preselect_items");
        } else {
            intArray = null;
        }
        // preselect_items_str is read independently of preselect_items, so either, both or neither
        // may be set.
        return new RecipientsPagerFragmentArgs(string, intArray, bundle.containsKey("preselect_items_str") ? bundle.getString("preselect_items_str") : null);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecipientsPagerFragmentArgs)) {
            return false;
        }
        RecipientsPagerFragmentArgs recipientsPagerFragmentArgs = (RecipientsPagerFragmentArgs) obj;
        if (!Intrinsics.areEqual(this.requestKey, recipientsPagerFragmentArgs.requestKey) || !Intrinsics.areEqual(this.preselectItems, recipientsPagerFragmentArgs.preselectItems) || !Intrinsics.areEqual(this.preselectItemsStr, recipientsPagerFragmentArgs.preselectItemsStr)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String str = this.requestKey;
        int i = 0;
        // Fields are combined with the usual multiplier of 31, counting null as 0; for example,
        // all three null gives (0*31 + 0)*31 + 0 = 0.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        int[] iArr = this.preselectItems;
        int hashCode2 = (hashCode + (iArr == null ? 0 : Arrays.hashCode(iArr))) * 31;
        String str2 = this.preselectItemsStr;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    public final String toString() {
        // Arrays.toString prints the contents, for example [3, 7], or null for a null array.
        String arrays = Arrays.toString(this.preselectItems);
        StringBuilder sb2 = new StringBuilder("RecipientsPagerFragmentArgs(requestKey=");
        sb2.append(this.requestKey).append(", preselectItems=").append(arrays).append(", preselectItemsStr=");
        return sb2.append(this.preselectItemsStr).append(")").toString();
    }
}
