package app.notes.edit;

import com.obbefen.app.contacts_lists.contacts.notes.edit.EditNoteFragment;

import coroutines.CoroutineScope;

import lang.Unit;

import continuation.Continuation;

import functions.Function2;

import coroutineimpl.SuspendLambda;

import app.coroutines2.CoroutineSingletons;

import builders.CoroutineBuildersKt;

/**
 * Runs in a coroutine scope and starts the fragment's two collectors inside it.
 */
public final class NoteLoadCoroutine extends SuspendLambda implements Function2 {

    public Object scope;
    public final EditNoteFragment fragment;

    public NoteLoadCoroutine(EditNoteFragment editNoteFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = editNoteFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        NoteLoadCoroutine noteLoadCoroutine = new NoteLoadCoroutine(this.fragment, continuation);
        // The scope passed to create is the one used for launching.
        noteLoadCoroutine.scope = obj;
        return noteLoadCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NoteLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineBuildersKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        EditNoteFragment editNoteFragment = this.fragment;
        // Both are launched as siblings in one scope, so they run concurrently and are cancelled
        // with it. launch returns at once, so this body does not wait for either.
        CoroutineBuildersKt.launch(coroutineScope, null, 0, new EditNoteTextCollector(editNoteFragment, null), 3);
        CoroutineBuildersKt.launch(coroutineScope, null, 0, new EditNoteSaveCollector(editNoteFragment, null), 3);
        return Unit.INSTANCE;
    }
}
