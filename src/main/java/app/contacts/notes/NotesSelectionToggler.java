/*
 * Refreshes the notes fragment's subtitle and then forces its activity's options menu to be
 * rebuilt each time it is invoked with a value. The value may be of any type; it is passed to
 * create and ignored there. Each invocation runs on a fresh instance without suspending.
 */
package app.contacts.notes;

import kotlin.ResultKt;
import com.obbefen.app.contacts_lists.contacts.notes.list.NotesFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NotesSelectionToggler extends SuspendLambda implements Function2<Object, Object, Object> {

    public final NotesFragment fragment;

    public NotesSelectionToggler(NotesFragment notesFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = notesFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // No cast is applied to the value, so any emitted object, including null, is accepted.
        NotesSelectionToggler notesSelectionToggler = (NotesSelectionToggler) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        notesSelectionToggler.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new NotesSelectionToggler(this.fragment, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        int i = NotesFragment.DEFAULT_ID;
        NotesFragment notesFragment = this.fragment;
        // The subtitle is updated before the menu is invalidated. requireActivity throws
        // IllegalStateException if the fragment has no activity at that moment.
        notesFragment.updateSubtitle();
        notesFragment.requireActivity().invalidateOptionsMenu();
        return Unit.INSTANCE;
    }
}
