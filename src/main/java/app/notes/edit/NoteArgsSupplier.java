/*
 * Supplies two lazily computed values for the note edit fragment, chosen by variant. Variant 0
 * turns the navigation note id into an Integer, or null when there is no existing note. Any other
 * variant builds the EditNoteViewModelFactory from the contact id, the fragment's noteId value and
 * a ContactRepository taken from AppServices.
 */
package app.notes.edit;

import android.content.Context;

import app.auth2.AppServices;

import app.contacts.BlockContactUseCase;

import app.data.ContactRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;


import com.obbefen.app.contacts_lists.contacts.notes.edit.EditNoteFragment;

import dispatch.ScopedDispatcher;


public final class NoteArgsSupplier extends Lambda implements Function0 {

    public final int variant;
    public final EditNoteFragment fragment;

    public NoteArgsSupplier(EditNoteFragment editNoteFragment, int i5) {
        super(0);
        this.variant = i5;
        this.fragment = editNoteFragment;
    }

    @Override // Function0
    public final Object invoke() {
        int i5 = this.variant;
        EditNoteFragment editNoteFragment = this.fragment;
        switch (i5) {
            case 0:
                EditNoteFragmentArgs editNoteFragmentArgs = (EditNoteFragmentArgs) editNoteFragment.args.getValue();
                // A default id of -1, or any lower value, gives null. For example, noteId 0
                // returns 0 and noteId -1 returns null.
                if (editNoteFragmentArgs.noteId <= -1) {
                    return null;
                }
                return Integer.valueOf(((EditNoteFragmentArgs) editNoteFragment.args.getValue()).noteId);
            default:
                // requireContext throws IllegalStateException if the fragment is not attached, so
                // this supplier must run only while the fragment is attached.
                Context contextRequireContext = editNoteFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(contextRequireContext, "requireContext(...)");
                ContactRepository userRepository = AppServices.getContactRepository(contextRequireContext);
                // The same repository instance is given to the factory and to both use cases it
                // creates.
                return new EditNoteViewModelFactory(((EditNoteFragmentArgs) editNoteFragment.args.getValue()).contactId, (Integer) editNoteFragment.noteId.getValue(), userRepository, new ScopedDispatcher(userRepository, 0), new BlockContactUseCase(userRepository, 1));
        }
    }
}
