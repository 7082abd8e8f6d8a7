/*
 * Uses one Function0 class for three lazily produced values of the notes fragment, chosen by the
 * id given at construction. Id 0 builds the list adapter over the fragment's view model, and id 1
 * navigates to the note editor. Any other id builds or fetches the notes view model. Both the
 * navigation branch and the view model branch read the contact id from the fragment's navigation
 * arguments.
 */
package app.contacts.notes;

import androidx.navigation.NavController;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.auth2.AppServices;
import com.obbefen.app.contacts_lists.contacts.notes.list.NotesFragment;
import androidx.navigation.fragment.NavHostFragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.location.observers.BaseViewModel;
import app.startup.ItemDiffCallback;

import kotlin.Unit;

import obbefen.com.textmagicmessenger.R;

public final class NotesLazyProvider extends Lambda implements Function0 {

    public final int id;
    public final NotesFragment fragment;

    public NotesLazyProvider(NotesFragment notesFragment, int i) {
        super(0);
        this.id = i;
        this.fragment = notesFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                NotesViewModel selectableViewModel = this.fragment.getViewModel();
                // The view model is obtained first, so this branch depends on the fragment's view
                // model being available.
                Intrinsics.checkNotNullParameter(selectableViewModel, "selectable");
                return new NoteListAdapter(selectableViewModel, new ItemDiffCallback(5));
            case 1:
                NavController navigationControllerFindNavController = NavHostFragment.findNavController(this.fragment);
                int i = NotesFragment.DEFAULT_ID;
                // The editor gets the current contact and a note id of -1. For example, contact 42
                // produces arguments contact_id=42 and note_id=-1.
                navigationControllerFindNavController.navigate(new ToEditNoteAction(((NotesFragmentArgs) this.fragment.args.getValue()).contactId, -1));
                return Unit.INSTANCE;
            default:
                Context contextRequireContext = this.fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(contextRequireContext, "requireContext(...)");
                int i2 = NotesFragment.DEFAULT_ID;
                NotesViewModelFactory notesViewModelFactory = new NotesViewModelFactory(((NotesFragmentArgs) this.fragment.args.getValue()).contactId, AppServices.getContactRepository(contextRequireContext));
                // ViewModelProvider returns the instance already stored under this key for the
                // fragment, so the factory runs only the first time. The add-note icon is set on
                // whichever instance comes back.
                BaseViewModel notesViewModel = (NotesViewModel) new ViewModelProvider(this.fragment, notesViewModelFactory).get("NotesViewModel", NotesViewModel.class);
                notesViewModel.newMessageIcon = R.drawable.ic_add_note_24;
                return notesViewModel;
        }
    }
}
