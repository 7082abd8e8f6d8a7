/*
 * Coroutine body that, once started with a CoroutineScope, launches a BulkStateCollector for the
 * bulk message details fragment inside that scope and then finishes immediately.
 */
package app.bulkmessage;

import app.coroutines.CoroutineBuildersKt;

import com.obbefen.app.messages.message_details.bulk.BulkMessageDetailsFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class BulkMessageLaunchSuspend extends SuspendLambda implements Function2 {
    public Object L$0;
    public final BulkMessageDetailsFragment this$0;

    public BulkMessageLaunchSuspend(BulkMessageDetailsFragment bulkMessagesDetailsFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = bulkMessagesDetailsFragment;
    }

    /**
     * Builds a fresh instance through create, which stores the scope, and runs it with Unit as the
     * resume value.
     */
    public final Object invoke(Object obj, Object obj2) {
        return ((BulkMessageLaunchSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Continuation create(Object obj, Continuation continuation) {
        BulkMessageLaunchSuspend bulkMessagesDetailsFragment$onViewCreated$2suspend = new BulkMessageLaunchSuspend(this.this$0, continuation);
        // The scope is kept in L$0 so that invokeSuspend can launch into it.
        bulkMessagesDetailsFragment$onViewCreated$2suspend.L$0 = obj;
        return bulkMessagesDetailsFragment$onViewCreated$2suspend;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineBuildersKt.throwOnFailure(obj);
        // Starts the collector as a separate coroutine in the stored scope and does not wait for
        // it, so this body completes right after.
        CoroutineBuildersKt.launch((CoroutineScope) this.L$0, null, 0, new BulkStateCollector(this.this$0, (Continuation) null), 3);
        return Unit.INSTANCE;
    }
}
