/*
 * Runs as a coroutine body that copies one ContactNote into the noteText, userName and createdAt
 * LiveData of a NoteDetailsViewModel. A null note, or a null field on it, becomes an empty string,
 * so each LiveData receives a non-null String. It writes with setValue, which LiveData allows only
 * on the main thread, so this coroutine must be dispatched there.
 */
package app.contacts.notedetails;

import androidx.lifecycle.MutableLiveData;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;


import app.auth2.DateDefaults;
import app.auth2.SmartDateTime;


import com.obbefen.app.core.entity.ContactNote;
import com.obbefen.app.core.entity.TimeFormat;
import com.obbefen.app.core.entity.User;






public final class PopulateNoteDetails extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NoteDetailsViewModel viewModel;
    public final ContactNote note;

    public PopulateNoteDetails(NoteDetailsViewModel viewModel, ContactNote contactNote, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.note = contactNote;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh copy from create runs on each call and keeps the captured view model and note.
        return ((PopulateNoteDetails) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PopulateNoteDetails(this.viewModel, this.note, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String note;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutableLiveData noteText = this.viewModel.noteText;
        ContactNote contactNote = this.note;
        String str = "";
        // Covers both a null note and a note whose text is null.
        if (contactNote == null || (note = contactNote.getNote()) == null) {
            note = "";
        }
        noteText.setValue(note);
        MutableLiveData userName = this.viewModel.userName;
        // A null note and a note without a user both end up as an empty name.
        User user = contactNote != null ? contactNote.getUser() : null;
        String fullName = user != null ? user.getFullName() : null;
        if (fullName == null) {
            fullName = "";
        }
        userName.setValue(fullName);
        MutableLiveData createdAt = this.viewModel.createdAt;
        TimeFormat timeFormat = DateDefaults.timeFormat;
        if (contactNote != null) {
            String createdAt2 = contactNote.getCreatedAt();
            if (createdAt2 != null) {
                // str starts as the empty string, so a missing note or creation date leaves
                // SmartDateTime built from "".
                str = createdAt2;
            }
        }
        SmartDateTime dateTime = new SmartDateTime(str, null, null, 6);
        // The flag is set on this instance before formatInput(null) runs, and that call's result
        // is what goes into createdAt.
        dateTime.withTime = true;
        createdAt.setValue(dateTime.formatInput(null));
        return Unit.INSTANCE;
    }
}
