/*
 * Invalidates the host activity's options menu each time an integer arrives, so the menu gets
 * rebuilt. The integer is unboxed and reboxed only to pass through create, which discards it. Each
 * call builds a fresh instance and runs its body straight through without suspending.
 */
package app.contacts.notes;

import android.app.Activity;

import kotlin.ResultKt;
import com.obbefen.app.contacts_lists.contacts.notes.list.NotesFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NotesMenuInvalidator extends SuspendLambda implements Function2<Object, Object, Object> {

    public final NotesFragment fragment;

    public NotesMenuInvalidator(NotesFragment notesFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = notesFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The value must be a Number. A null or non-numeric value throws before any work is done.
        int intValue = ((Number) obj).intValue();
        Continuation continuation = (Continuation) obj2;
        NotesMenuInvalidator notesMenuInvalidator = (NotesMenuInvalidator) create(Integer.valueOf(intValue), continuation);
        Unit unit = Unit.INSTANCE;
        notesMenuInvalidator.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new NotesMenuInvalidator(this.fragment, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        int i = NotesFragment.DEFAULT_ID;
        Activity activity = this.fragment.getActivity();
        // getActivity returns null while the fragment is detached. In that case nothing happens,
        // instead of an exception being thrown.
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
        return Unit.INSTANCE;
    }
}
