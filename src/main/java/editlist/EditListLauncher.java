/*
 * Coroutine body that starts three child coroutines watching the edit-list fragment's state, name
 * and count. invoke builds a fresh instance through create, which stores the scope argument, and
 * then runs invokeSuspend on it. invokeSuspend launches the three observers in that scope and
 * returns at once, without waiting for them.
 */
package editlist;

import com.obbefen.app.contacts_lists.lists.edit.EditListFragment;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class EditListLauncher extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Written only by create and cast to CoroutineScope in invokeSuspend, so an instance must come
     * from create before it runs.
     */
    public Object scope;
    public final EditListFragment fragment;

    public EditListLauncher(EditListFragment editListFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = editListFragment;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((EditListLauncher) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        EditListLauncher editListLauncher = new EditListLauncher(this.fragment, continuation);
        editListLauncher.scope = obj;
        return editListLauncher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the resumed value carries a failure, before any observer is launched.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        EditListFragment editListFragment = this.fragment;
        // All three observers are children of the same scope with the default start and no extra
        // context, so they run concurrently in no fixed order and are cancelled together with the
        // scope.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ListStateObserver(editListFragment, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ListNameObserver(editListFragment, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ListCountObserver(editListFragment, null));
        return Unit.INSTANCE;
    }
}
