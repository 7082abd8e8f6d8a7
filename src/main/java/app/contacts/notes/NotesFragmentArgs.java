/*
 * Carries the notes screen's single argument, the contact id. It is read from a navigation Bundle
 * under the key contact_id, and equality, hashing and printing use that id alone.
 */
package app.contacts.notes;

import android.os.Bundle;


import androidx.navigation.NavArgs;

public final class NotesFragmentArgs implements NavArgs {

    public final int contactId;

    public NotesFragmentArgs(int i) {
        this.contactId = i;
    }

    public static final NotesFragmentArgs fromBundle(Bundle bundle) {
        // The key must be present. A Bundle without contact_id throws IllegalArgumentException
        // instead of silently reading the default 0 from getInt.
        if (!bundle.containsKey("contact_id")) {
            throw new IllegalArgumentException("Required argument \"contact_id\" is missing and does not have an android:defaultValue");
        }
        int i = bundle.getInt("contact_id");
        return new NotesFragmentArgs(i);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NotesFragmentArgs)) {
            return false;
        }
        return this.contactId == ((NotesFragmentArgs) obj).contactId;
    }

    public final int hashCode() {
        return Integer.hashCode(this.contactId);
    }

    public final String toString() {
        // For contact 7 this prints NotesFragmentArgs(contactId=7).
        return new StringBuilder("NotesFragmentArgs(contactId=").append(this.contactId).append(")").toString();
    }
}
