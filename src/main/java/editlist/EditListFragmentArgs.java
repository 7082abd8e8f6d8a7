/*
 * Holds the navigation argument for the edit-list screen, a single list id read from a Bundle,
 * with equality and hashing based on that id alone.
 */
package editlist;

import android.os.Bundle;

import androidx.navigation.NavArgs;


public final class EditListFragmentArgs implements NavArgs {
    public final int listId;

    public EditListFragmentArgs(int listId) {
        this.listId = listId;
    }

    public static final EditListFragmentArgs fromBundle(Bundle bundle) {
        // A Bundle without "list_id" yields -1, which the icon and save handlers treat as a new
        // list because they test for an id below zero.
        return new EditListFragmentArgs(!bundle.containsKey("list_id") ? -1 : bundle.getInt("list_id"));
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof EditListFragmentArgs) && this.listId == ((EditListFragmentArgs) other).listId;
    }

    @Override
    public final int hashCode() {
        // The id itself serves as the hash, consistent with equals.
        return this.listId;
    }

    @Override
    public final String toString() {
        return new StringBuilder("EditListFragmentArgs(listId=").append(this.listId).append(")").toString();
    }
}
