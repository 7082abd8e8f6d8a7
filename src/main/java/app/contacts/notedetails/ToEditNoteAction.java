/*
 * Describes the navigation from note details to note editing. NavController reads its action id
 * and its argument bundle, and value equality makes two directions with the same ids compare
 * equal.
 */
package app.contacts.notedetails;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import obbefen.com.textmagicmessenger.R;

public final class ToEditNoteAction implements NavDirections {
    public final int contactId;
    public final int noteId;

    public ToEditNoteAction(int contactId, int noteId) {
        this.contactId = contactId;
        this.noteId = noteId;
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
        return R.id.to_edit_note;
    }

    @Override // boolean equals(java.lang.Object)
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

    @Override // int hashCode()
    public final int hashCode() {
        // Uses the same formula as NoteDetailsFragmentArgs: contactId 3 and noteId 7 give 3*31 + 7
        // = 100.
        return Integer.hashCode(this.noteId) + (Integer.hashCode(this.contactId) * 31);
    }

    public final String toString() {
        return "ToEditNote(contactId=" + this.contactId + ", noteId=" + this.noteId + ")";
    }
}
