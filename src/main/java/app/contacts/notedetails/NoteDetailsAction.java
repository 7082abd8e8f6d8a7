package app.contacts.notedetails;

import ae.l_2;

import app.contacts4.ContactsDialogClickHandler;

import app.entity.serializers.ErrorResult;
import app.entity.serializers.SuccessResult;

import app.notifications.UiExtensions;

import be.j_2;

import com.obbefen.app.contacts_lists.contacts.notes.details.NoteDetailsFragment;
import com.obbefen.app.core.entity.Result;

import od.x_2;

import p1.z_2;

import p5.b_2;

import t2.h0_2;

import obbefen.com.textmagicmessenger.R;

/**
 * actionId selects the behaviour: 0 opens note editing, 1 shows the delete confirmation, and any
 * other value treats the argument of l as a Result.
 */
public final class NoteDetailsAction extends j_2 implements l_2 {
    public final int actionId;
    public final NoteDetailsFragment fragment;

    public NoteDetailsAction(NoteDetailsFragment noteDetailsFragment, int actionId) {
        super(1);
        this.actionId = actionId;
        this.fragment = noteDetailsFragment;
    }

    /**
     * Any non-zero id reaches the delete dialog here, though l only calls this method for 0 and 1.
     */
    public final void handleEvent() {
        int actionId = this.actionId;
        NoteDetailsFragment fragment = this.fragment;
        switch (actionId) {
            case 0:
                int flag = NoteDetailsFragment.defaultFlag;
                z_2 navController = h0_2.s(fragment);
                p1.i_2 argsDelegate = fragment.viewModelDelegate;
                // Both ids come from the fragment's own arguments, so editing opens for the note
                // shown on this screen.
                NoteDetailsFragmentArgs noteDetailsFragmentArgs = (NoteDetailsFragmentArgs) argsDelegate.getValue();
                NoteDetailsFragmentArgs noteDetailsFragmentArgs2 = (NoteDetailsFragmentArgs) argsDelegate.getValue();
                UiExtensions.navigate(navController, new ToEditNoteAction(noteDetailsFragmentArgs.contactId, noteDetailsFragmentArgs2.noteId));
                return;
            default:
                int flag2 = NoteDetailsFragment.defaultFlag;
                b_2 alertDialogBuilder = new b_2(fragment.requireContext(), 0);
                alertDialogBuilder.z(R.string.contacts_deletelistdialog_title);
                alertDialogBuilder.u(fragment.getResources().getQuantityString(R.plurals.contacts_deletenotedialog_message, 1));
                // Cancel gets a null handler, so only the delete button runs code.
                alertDialogBuilder.v(R.string.cancel, null);
                alertDialogBuilder.w(R.string.delete, new ContactsDialogClickHandler(1, fragment));
                alertDialogBuilder.h().show();
                return;
        }
    }

    /**
     * On success, calls o() on h0_2.s(fragment). On error, shows the message, or an empty one when
     * it is null. Any other Result type does nothing.
     */
    private final x_2 invoke$lambda$2$lambda$1(NoteDetailsFragment noteDetailsFragment, Result result) {
        UiExtensions.checkNotNull(result);
        int flag = NoteDetailsFragment.defaultFlag;
        if (result instanceof SuccessResult) {
            h0_2.s(noteDetailsFragment).o();
        } else if (result instanceof ErrorResult) {
            String errorMessage = result.getErrorMessage();
            if (errorMessage == null) {
                errorMessage = "";
            }
            UiExtensions.showError(noteDetailsFragment, errorMessage);
        }
        return x_2.a;
    }

    @Override
    public final Object l(Object obj) {
        x_2 unit = x_2.a;
        switch (this.actionId) {
            case 0:
            case 1:
                handleEvent();
                return unit;
            // Ids other than 0 and 1 require obj to be a Result; any other type fails the cast.
            default:
                return invoke$lambda$2$lambda$1(this.fragment, (Result) obj);
        }
    }
}
