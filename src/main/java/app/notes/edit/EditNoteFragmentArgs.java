/*
 * Reads the note edit screen's navigation arguments from a Bundle: a required contact id and an
 * optional note id. Equality, hash and text form cover both ids.
 */
package app.notes.edit;

import androidx.navigation.NavArgs;

import android.os.Bundle;




public final class EditNoteFragmentArgs implements NavArgs {

    public final int contactId;

    public final int noteId;

    public EditNoteFragmentArgs(int i5, int i6) {
        this.contactId = i5;
        this.noteId = i6;
    }

    /**
     * A missing contact_id throws IllegalArgumentException. A missing note_id becomes -1, and
     * NoteArgsSupplier turns -1 into "no existing note" by returning null.
     */
    public static final EditNoteFragmentArgs fromBundle(Bundle bundle) {
        if (!bundle.containsKey("contact_id")) {
            throw new IllegalArgumentException("Required argument \"contact_id\" is missing and does not have an android:defaultValue");
        }
        int i5 = bundle.getInt("contact_id");
        int i6 = bundle.containsKey("note_id") ? bundle.getInt("note_id") : -1;
        EditNoteFragmentArgs editNoteFragmentArgs = new EditNoteFragmentArgs(i5, i6);
        return editNoteFragmentArgs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EditNoteFragmentArgs)) {
            return false;
        }
        EditNoteFragmentArgs editNoteFragmentArgs = (EditNoteFragmentArgs) other;
        return this.contactId == editNoteFragmentArgs.contactId && this.noteId == editNoteFragmentArgs.noteId;
    }

    @Override
    public final int hashCode() {
        // Both fields from equals feed the hash. For example, contactId 3 and noteId 7 give 3*31+7
        // = 100.
        return (this.contactId * 31) + this.noteId;
    }

    @Override
    public final String toString() {
        return "EditNoteFragmentArgs(contactId=" + this.contactId + ", noteId=" + this.noteId + ")";
    }
}
