/*
 * Holds the single int list id that navigation passes to the list details screen, read from a
 * Bundle and compared by value.
 */
package app.listdetails;

import android.os.Bundle;

import androidx.navigation.NavArgs;

public final class ListDetailsFragmentArgs implements NavArgs {
    public final int listId;

    public ListDetailsFragmentArgs(int listId) {
        this.listId = listId;
    }

    /**
     * Reads the id as an int under "list_id", the same key and type that ToEditListAction writes.
     */
    public static final ListDetailsFragmentArgs fromBundle(Bundle bundle) {
        // Falls back to 0 when the bundle holds no list id
        int i = bundle.containsKey("list_id") ? bundle.getInt("list_id") : 0;
        return new ListDetailsFragmentArgs(i);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ListDetailsFragmentArgs)) {
            return false;
        }
        return this.listId == ((ListDetailsFragmentArgs) obj).listId;
    }

    @Override
    public final int hashCode() {
        // The id itself is the hash, so equal ids give equal hashes, as equals requires.
        return this.listId;
    }

    @Override
    public final String toString() {
        return new StringBuilder("ListDetailsFragmentArgs(listId=").append(this.listId).append(")").toString();
    }
}
