/*
 * Describes navigation along the to_note_details action with a contact id and a note id. They are
 * written as the contact_id and note_id entries of a fresh Bundle on each getArguments call.
 * Equality and hashing use both ids.
 */
package app.contacts.notes;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import obbefen.com.textmagicmessenger.R;

public final class ToNoteDetailsAction implements NavDirections {
    public final int contactId;
    public final int noteId;

    public ToNoteDetailsAction(int i, int i2) {
        this.contactId = i;
        this.noteId = i2;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        bundle.putInt("contact_id", this.contactId);
        bundle.putInt("note_id", this.noteId);
        return bundle;
    }

    @Override
    public final int getActionId() {
        return R.id.to_note_details;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToNoteDetailsAction)) {
            return false;
        }
        ToNoteDetailsAction toNoteDetailsAction = (ToNoteDetailsAction) obj;
        // Both ids must match, so the same note under a different contact is a different action.
        return this.contactId == toNoteDetailsAction.contactId && this.noteId == toNoteDetailsAction.noteId;
    }

    public final int hashCode() {
        // For contact 3 and note 4 the hash is 3*31+4 = 97. Swapping the ids gives 4*31+3 = 127,
        // so the order of the ids matters.
        return (this.contactId * 31) + this.noteId;
    }

    public final String toString() {
        return "ToNoteDetails(contactId=" + this.contactId + ", noteId=" + this.noteId + ")";
    }
}
