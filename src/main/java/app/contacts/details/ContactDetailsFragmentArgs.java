/*
 * Holds the two navigation arguments of the contact details screen and builds them from a Bundle,
 * filling in defaults for missing keys. Equality, hashing and the text form are all based on the
 * values of both fields.
 */
package app.contacts.details;

import android.os.Bundle;

import androidx.navigation.NavArgs;

public final class ContactDetailsFragmentArgs implements NavArgs {
    public final int contactId;
    public final boolean backToContacts;

    public ContactDetailsFragmentArgs(int contactId, boolean backToContacts) {
        this.contactId = contactId;
        this.backToContacts = backToContacts;
    }

    public static final ContactDetailsFragmentArgs fromBundle(Bundle bundle) {
        int contactId;
        boolean backToContacts;
        // A missing contact_id becomes -1, and a missing back_to_contacts becomes false.
        if (bundle.containsKey("contact_id")) {
            contactId = bundle.getInt("contact_id");
        } else {
            contactId = -1;
        }
        if (bundle.containsKey("back_to_contacts")) {
            backToContacts = bundle.getBoolean("back_to_contacts");
        } else {
            backToContacts = false;
        }
        return new ContactDetailsFragmentArgs(contactId, backToContacts);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContactDetailsFragmentArgs)) {
            return false;
        }
        ContactDetailsFragmentArgs contactDetailsFragmentArgs = (ContactDetailsFragmentArgs) obj;
        if (this.contactId != contactDetailsFragmentArgs.contactId) {
            return false;
        }
        return this.backToContacts == contactDetailsFragmentArgs.backToContacts;
    }

    @Override
    public final int hashCode() {
        // Combines both fields: contactId 7 with backToContacts true gives 7 * 31 + 1 = 218, and
        // with false it gives 217.
        int hash = this.contactId * 31;
        int back = this.backToContacts ? 1 : 0;
        return hash + (back != 0 ? 1 : back);
    }

    @Override
    public final String toString() {
        return "ContactDetailsFragmentArgs(contactId=" + this.contactId + ", backToContacts=" + this.backToContacts + ")";
    }
}
