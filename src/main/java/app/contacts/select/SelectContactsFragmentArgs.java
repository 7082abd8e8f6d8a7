/*
 * Carries the one navigation argument of the select-contacts screen, a list id, reading it from a
 * Bundle and comparing instances by that id alone.
 */
package app.contacts.select;

import android.os.Bundle;

import androidx.navigation.NavArgs;

public final class SelectContactsFragmentArgs implements NavArgs {
    public final int listId;

    public SelectContactsFragmentArgs(int i) {
        this.listId = i;
    }

    public static final SelectContactsFragmentArgs fromBundle(Bundle bundle) {
        // A bundle without "list_id" yields -1; SelectContactsLambda turns any negative id into a
        // null list id for the new-contact form.
        return new SelectContactsFragmentArgs(bundle.containsKey("list_id") ? bundle.getInt("list_id") : -1);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SelectContactsFragmentArgs)) {
            return false;
        }
        if (this.listId != ((SelectContactsFragmentArgs) obj).listId) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The id itself serves as the hash, so equal args always hash alike.
        return this.listId;
    }

    public final String toString() {
        return new StringBuilder("SelectContactsFragmentArgs(listId=").append(this.listId).append(")").toString();
    }
}
