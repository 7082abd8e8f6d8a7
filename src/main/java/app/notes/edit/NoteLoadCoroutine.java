/*
 * Runs as a coroutine body that starts two child coroutines for the note edit fragment in the
 * scope it receives: EditNoteTextCollector and EditNoteSaveCollector. It returns right after
 * launching them and does not wait for either.
 */
package app.notes.edit;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import com.obbefen.app.contacts_lists.contacts.notes.edit.EditNoteFragment;

import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;







public final class NoteLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object scope;
    public final EditNoteFragment fragment;

    public NoteLoadCoroutine(EditNoteFragment editNoteFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = editNoteFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        NoteLoadCoroutine noteLoadCoroutine = new NoteLoadCoroutine(this.fragment, continuation);
        // The receiver scope is kept so that invokeSuspend can launch into it. Both children are
        // then cancelled along with that scope.
        noteLoadCoroutine.scope = obj;
        return noteLoadCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NoteLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        EditNoteFragment editNoteFragment = this.fragment;
        // The children run concurrently. Launching one before the other does not make the second
        // wait for the first.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EditNoteTextCollector(editNoteFragment, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EditNoteSaveCollector(editNoteFragment, null));
        return Unit.INSTANCE;
    }
}
