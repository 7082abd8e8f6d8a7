/*
 * Reacts to each new notes list by refreshing the fragment's subtitle and then invalidating the
 * activity's options menu so it is rebuilt. invoke creates a fresh handler and runs its body at
 * once without suspending. Only the arrival of a list matters; its contents are not read.
 */
package app.contacts.notes;

import kotlin.ResultKt;
import com.obbefen.app.contacts_lists.contacts.notes.list.NotesFragment;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NotesListUpdateHandler extends SuspendLambda implements Function2<Object, Object, Object> {

    public final NotesFragment fragment;

    public NotesListUpdateHandler(NotesFragment notesFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = notesFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The cast throws ClassCastException if the emitted value is not a List. A null value
        // passes the cast.
        NotesListUpdateHandler notesListUpdateHandler = (NotesListUpdateHandler) create((List) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        notesListUpdateHandler.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new NotesListUpdateHandler(this.fragment, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before any UI is touched.
        ResultKt.throwOnFailure(obj);
        int i = NotesFragment.DEFAULT_ID;
        NotesFragment notesFragment = this.fragment;
        notesFragment.updateSubtitle();
        // The subtitle is refreshed before the menu is invalidated. requireActivity throws
        // IllegalStateException if the fragment is detached at this point.
        notesFragment.requireActivity().invalidateOptionsMenu();
        return Unit.INSTANCE;
    }
}
