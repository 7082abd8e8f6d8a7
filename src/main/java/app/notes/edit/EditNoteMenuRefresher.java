/*
 * Runs as a coroutine body that rebuilds the options menu of the fragment's activity each time it
 * is invoked. invoke casts its first argument to String but does not keep it, so only the fact of
 * the call matters.
 */
package app.notes.edit;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.app.Activity;

import com.obbefen.app.contacts_lists.contacts.notes.edit.EditNoteFragment;

import kotlin.ResultKt;






public final class EditNoteMenuRefresher extends SuspendLambda implements Function2<Object, Object, Object> {

    public final EditNoteFragment fragment;

    public EditNoteMenuRefresher(EditNoteFragment editNoteFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = editNoteFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EditNoteMenuRefresher(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EditNoteMenuRefresher) create((String) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the resume value carries a failure, it is rethrown before the activity is touched.
        ResultKt.throwOnFailure(obj);
        Activity activity = this.fragment.getActivity();
        // When the fragment is detached the activity is null and nothing is refreshed.
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
        return Unit.INSTANCE;
    }
}
