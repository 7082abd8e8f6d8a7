/*
 * Holds the contact and note ids that the note-details screen is opened with. fromBundle rebuilds
 * it from a Bundle, and equals and hashCode compare it by value.
 */
package app.contacts.notedetails;

import android.os.Bundle;

import androidx.navigation.NavArgs;


public final class NoteDetailsFragmentArgs implements NavArgs {
    public final int contactId;
    public final int noteId;

    public NoteDetailsFragmentArgs(int contactId, int noteId) {
        this.contactId = contactId;
        this.noteId = noteId;
    }

    /**
     * Both keys are required and read with getInt. contact_id is checked first, so a bundle
     * missing both keys reports contact_id. The key names match the ones ToEditNoteAction writes.
     */
    public static final NoteDetailsFragmentArgs fromBundle(Bundle bundle) {
        if (!bundle.containsKey("contact_id")) {
            throw new IllegalArgumentException("Required argument \"contact_id\" is missing and does not have an android:defaultValue");
        }
        int contactId = bundle.getInt("contact_id");
        if (!bundle.containsKey("note_id")) {
            throw new IllegalArgumentException("Required argument \"note_id\" is missing and does not have an android:defaultValue");
        }
        return new NoteDetailsFragmentArgs(contactId, bundle.getInt("note_id"));
    }

    @Override // boolean equals(java.lang.Object)
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NoteDetailsFragmentArgs)) {
            return false;
        }
        NoteDetailsFragmentArgs noteDetailsFragmentArgs = (NoteDetailsFragmentArgs) obj;
        return this.contactId == noteDetailsFragmentArgs.contactId && this.noteId == noteDetailsFragmentArgs.noteId;
    }

    @Override // int hashCode()
    public final int hashCode() {
        // Uses the same 31-based mix as ToEditNoteAction: contactId 2 and noteId 5 give 2*31 + 5 =
        // 67.
        return Integer.hashCode(this.noteId) + (Integer.hashCode(this.contactId) * 31);
    }

    public final String toString() {
        return "NoteDetailsFragmentArgs(contactId=" + this.contactId + ", noteId=" + this.noteId + ")";
    }
}
