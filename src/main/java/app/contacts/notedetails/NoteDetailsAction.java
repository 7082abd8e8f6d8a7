/*
 * Bundles three reactions of the note-details screen into one function object that takes one
 * argument. Which reaction runs is fixed at construction. invoke sends ids 0 and 1 to handleEvent,
 * which either navigates to note editing with the ids from the fragment's navigation args or
 * builds and shows a delete confirmation dialog. Any other id goes to the result handler. All
 * paths use the same fragment, which must be attached, because requireContext and
 * findNavController are called on it.
 */
package app.contacts.notedetails;

import androidx.navigation.NavArgsLazy;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import util.UiHelpers;

import app.contacts4.ContactsDialogClickHandler;

import app.entity.serializers.ErrorResult;
import app.entity.serializers.SuccessResult;



import com.obbefen.app.contacts_lists.contacts.notes.details.NoteDetailsFragment;
import com.obbefen.app.core.entity.Result;





import obbefen.com.textmagicmessenger.R;

/**
 * actionId selects the behaviour: 0 opens note editing, 1 shows the delete confirmation, and any
 * other value treats the argument of invoke as a Result.
 */
public final class NoteDetailsAction extends Lambda implements Function1 {
    public final int actionId;
    public final NoteDetailsFragment fragment;

    public NoteDetailsAction(NoteDetailsFragment noteDetailsFragment, int actionId) {
        // Arity 1 matches the single Object parameter that invoke accepts.
        super(1);
        this.actionId = actionId;
        this.fragment = noteDetailsFragment;
    }

    public final void handleEvent() {
        int actionId = this.actionId;
        NoteDetailsFragment fragment = this.fragment;
        // Only 0 is matched here, so the default branch serves actionId 1; invoke never calls this
        // method for any other id.
        switch (actionId) {
            case 0:
                int flag = NoteDetailsFragment.defaultFlag;
                NavController navController = NavHostFragment.findNavController(fragment);
                NavArgsLazy argsDelegate = fragment.args$delegate;
                // Both reads go through the same args delegate: contactId is taken from the first
                // result and noteId from the second.
                NoteDetailsFragmentArgs noteDetailsFragmentArgs = (NoteDetailsFragmentArgs) argsDelegate.getValue();
                NoteDetailsFragmentArgs noteDetailsFragmentArgs2 = (NoteDetailsFragmentArgs) argsDelegate.getValue();
                navController.navigate(new ToEditNoteAction(noteDetailsFragmentArgs.contactId, noteDetailsFragmentArgs2.noteId));
                return;
            default:
                int flag2 = NoteDetailsFragment.defaultFlag;
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(fragment.requireContext(), 0);
                alertDialogBuilder.setTitle(R.string.contacts_deletelistdialog_title);
                // Quantity 1 picks the one-item form of the plural message resource.
                alertDialogBuilder.setMessage(fragment.getResources().getQuantityString(R.plurals.contacts_deletenotedialog_message, 1));
                // With a null listener, Cancel only closes the dialog.
                alertDialogBuilder.setNegativeButton(R.string.cancel, null);
                // Delete is the only button with its own handler; what it does on confirm is left
                // to ContactsDialogClickHandler, built with 1 and this fragment.
                alertDialogBuilder.setPositiveButton(R.string.delete, new ContactsDialogClickHandler(1, fragment));
                alertDialogBuilder.create().show();
                return;
        }
    }

    /**
     * On success, calls navigateUp() on NavHostFragment.findNavController(fragment). On error, shows the message, or an empty one when
     * it is null. Any other Result type does nothing.
     */
    private final Unit invoke$lambda$2$lambda$1(NoteDetailsFragment noteDetailsFragment, Result result) {
        // Fails on a null Result before any type check runs.
        Intrinsics.checkNotNull(result);
        int flag = NoteDetailsFragment.defaultFlag;
        if (result instanceof SuccessResult) {
            NavHostFragment.findNavController(noteDetailsFragment).navigateUp();
        } else if (result instanceof ErrorResult) {
            String errorMessage = result.getErrorMessage();
            if (errorMessage == null) {
                errorMessage = "";
            }
            UiHelpers.showError(noteDetailsFragment, errorMessage);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.actionId) {
            case 0:
            case 1:
                handleEvent();
                return unit;
            default:
                // obj is cast straight to Result, so any other argument type fails with
                // ClassCastException for these ids.
                return invoke$lambda$2$lambda$1(this.fragment, (Result) obj);
        }
    }
}
