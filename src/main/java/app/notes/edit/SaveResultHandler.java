/*
 * Reacts to a save Result for the note edit fragment. A SuccessResult shows a "created" or "saved"
 * message and pops the navigation back stack. An ErrorResult shows its error message, and any
 * Result that is neither does nothing. create stores the incoming Result so that invokeSuspend can
 * read it.
 */
package app.notes.edit;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.obbefen.app.contacts_lists.contacts.notes.edit.EditNoteFragment;
import com.obbefen.app.core.entity.Result;

import androidx.navigation.fragment.NavHostFragment;
import kotlin.ResultKt;
import util.UiHelpers;





import app.entity.serializers.ErrorResult;
import app.entity.serializers.SuccessResult;



import obbefen.com.textmagicmessenger.R;


public final class SaveResultHandler extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object saveResult;
    public final EditNoteFragment fragment;

    public SaveResultHandler(EditNoteFragment editNoteFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = editNoteFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SaveResultHandler saveResultHandler = new SaveResultHandler(this.fragment, continuation);
        saveResultHandler.saveResult = obj;
        return saveResultHandler;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveResultHandler) create((Result) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Result result = (Result) this.saveResult;
        EditNoteFragment editNoteFragment = this.fragment;
        editNoteFragment.getClass();
        boolean z4 = result instanceof SuccessResult;
        // The message starts as "note created" and switches to "note saved" when the fragment's
        // noteId value is not null.
        int i6 = R.string.notes_note_created;
        if (z4) {
            // an existing note was edited
            if (editNoteFragment.noteId.getValue() != null) {
                i6 = R.string.notes_note_saved;
            }
            UiHelpers.showMessage(editNoteFragment, i6);
            // The screen is closed only after a successful save. After an error the fragment stays
            // open so the user can retry.
            NavHostFragment.findNavController(editNoteFragment).popBackStack();
        } else if (result instanceof ErrorResult) {
            String errorMessage = result.getErrorMessage();
            // A null error message becomes an empty string, so showError always receives a
            // non-null String.
            if (errorMessage == null) {
                errorMessage = "";
            }
            UiHelpers.showError(editNoteFragment, errorMessage);
        }
        return Unit.INSTANCE;
    }
}
