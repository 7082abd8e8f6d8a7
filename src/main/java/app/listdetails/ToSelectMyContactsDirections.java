/*
 * Describes the navigation to the contact selection screen with one argument, the ids to show as
 * already selected. getArguments stores the array under preselect_items, and hashCode and toString
 * work on the array's contents.
 */
package app.listdetails;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import java.util.Arrays;

import androidx.navigation.NavDirections;
import obbefen.com.textmagicmessenger.R;

public final class ToSelectMyContactsDirections implements NavDirections {
    /**
     * May be null or empty; ListDetailsClickListener passes an empty array.
     */
    public final int[] preselectItems;

    public ToSelectMyContactsDirections(int[] preselectItems) {
        this.preselectItems = preselectItems;
    }

    @Override
    public final int getActionId() {
        return R.id.to_select_my_contacts;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        // A null array is stored as a null entry.
        bundle.putIntArray("preselect_items", this.preselectItems);
        return bundle;
    }

    @Override
    public final int hashCode() {
        int[] items = this.preselectItems;
        int hash;
        if (items == null) {
            hash = 0;
        } else {
            // Content-based: two separate arrays holding {1, 2} hash alike, and a null array gives
            // 0.
            hash = Arrays.hashCode(items);
        }

        return hash;
    }

    @Override
    public final String toString() {
        // Arrays.toString prints the contents, e.g. [1, 2], and prints null for a null array.
        String items = Arrays.toString(this.preselectItems);
        return "ToSelectMyContacts(preselectItems=" + items + ")";
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ToSelectMyContactsDirections) {
                ToSelectMyContactsDirections directions = (ToSelectMyContactsDirections) other;
                if (!Intrinsics.areEqual(this.preselectItems, directions.preselectItems)) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }
}
