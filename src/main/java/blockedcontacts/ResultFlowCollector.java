/*
 * Coroutine body that receives a CoroutineScope, starts two child jobs in it, UiStateJob and
 * FieldStateJob, and returns without waiting for them. Both are launched into the received scope,
 * so they run side by side and neither blocks the other. Both are cancelled together with that
 * scope.
 */
package blockedcontacts;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import com.obbefen.app.contacts_lists.contacts.blocked.add.AddBlockedFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;


public final class ResultFlowCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AddBlockedFragment fragment;
    public Object scope;

    public ResultFlowCollector(AddBlockedFragment addBlockedFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = addBlockedFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is the scope, not a flow value; create stores it for invokeSuspend to
        // launch into.
        return ((ResultFlowCollector) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ResultFlowCollector resultFlowCollector = new ResultFlowCollector(this.fragment, continuation);
        resultFlowCollector.scope = obj;
        return resultFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        AddBlockedFragment addBlockedFragment = this.fragment;
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UiStateJob(addBlockedFragment, null));
        // Launch order does not fix the order in which the two jobs do their work.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FieldStateJob(addBlockedFragment, null));
        return Unit.INSTANCE;
    }
}
