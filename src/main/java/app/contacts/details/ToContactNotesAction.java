/*
 * Navigation directions to the contact notes screen, carrying one contact id as the int argument
 * contact_id along with the action id R.id.to_contact_notes; equality and the text form use that
 * id.
 */
package app.contacts.details;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import obbefen.com.textmagicmessenger.R;

public final class ToContactNotesAction implements NavDirections {
    public final int contactId;

    public ToContactNotesAction(int contactId) {
        this.contactId = contactId;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        bundle.putInt("contact_id", this.contactId);
        return bundle;
    }

    @Override
    public final int getActionId() {
        return R.id.to_contact_notes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToContactNotesAction)) {
            return false;
        }
        return this.contactId == ((ToContactNotesAction) obj).contactId;
    }

    @Override
    public final int hashCode() {
        // The id itself serves as the hash, so equal actions hash the same; id 42 hashes to 42.
        return this.contactId;
    }

    @Override
    public final String toString() {
        return new StringBuilder("ToContactNotes(contactId=").append(this.contactId).append(")").toString();
    }
}
