/*
 * Describes navigation along the to_edit_note action. It carries a contact id and a note id, which
 * become the Bundle entries contact_id and note_id. Two actions are equal when both ids match.
 */
package app.contacts.notes;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import obbefen.com.textmagicmessenger.R;

public final class ToEditNoteAction implements NavDirections {
    public final int contactId;
    public final int noteId;

    public ToEditNoteAction(int i, int i2) {
        this.contactId = i;
        this.noteId = i2;
    }

    @Override
    public final Bundle getArguments() {
        // Each call builds a new Bundle, so callers may change it without affecting this action.
        Bundle bundle = new Bundle();
        bundle.putInt("contact_id", this.contactId);
        bundle.putInt("note_id", this.noteId);
        return bundle;
    }

    @Override
    public final int getActionId() {
        return R.id.to_edit_note;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToEditNoteAction)) {
            return false;
        }
        ToEditNoteAction toEditNoteAction = (ToEditNoteAction) obj;
        return this.contactId == toEditNoteAction.contactId && this.noteId == toEditNoteAction.noteId;
    }

    public final int hashCode() {
        // The hash is contactId*31+noteId. For example, contact 2 and note 5 give 67. Overflow
        // just wraps around.
        return (this.contactId * 31) + this.noteId;
    }

    public final String toString() {
        // Contact 2 and note 5 print as ToEditNote(contactId=2, noteId=5).
        return "ToEditNote(contactId=" + this.contactId + ", noteId=" + this.noteId + ")";
    }
}
