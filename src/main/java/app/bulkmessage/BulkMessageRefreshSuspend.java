/*
 * Coroutine body run for a received SocketResp that clears the progress bar state of the bulk
 * message details fragment's view model. The response itself is never read; only its arrival
 * triggers the update.
 */
package app.bulkmessage;

import kotlin.ResultKt;

import com.obbefen.app.core.entity.SocketResp;
import com.obbefen.app.messages.message_details.bulk.BulkMessageDetailsFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BulkMessageRefreshSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BulkMessageDetailsFragment this$0;

    public BulkMessageRefreshSuspend(BulkMessageDetailsFragment bulkMessagesDetailsFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = bulkMessagesDetailsFragment;
    }

    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a new instance and runs it with Unit; the SocketResp cast only checks
        // the argument's type, because create discards the argument.
        return ((BulkMessageRefreshSuspend) create((SocketResp) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new BulkMessageRefreshSuspend(this.this$0, continuation);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        this.this$0.createViewModel().setShowProgressbar(null);
        return Unit.INSTANCE;
    }
}
