/*
 * Hands each list emitted by a flow to the fragment's attachment adapter, which adapterLazy
 * creates on first use.
 */
package app.message_input.internal;

import com.obbefen.app.message_input.MessageInputFragment;

import java.util.List;

public final class SubmitListUpdater extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object L$0;
    public final MessageInputFragment this$0;

    public SubmitListUpdater(MessageInputFragment messageInputFragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = messageInputFragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        SubmitListUpdater submitListUpdater = new SubmitListUpdater(this.this$0, continuation);
        // The emitted list is stored in L$0 so invokeSuspend can read it.
        submitListUpdater.L$0 = obj;
        return submitListUpdater;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a List and the second a Continuation; any other types fail
        // the casts.
        SubmitListUpdater submitListUpdater = (SubmitListUpdater) create((List) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        submitListUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        List list = (List) this.L$0;
        int fragmentResultListeners = MessageInputFragment.FRAGMENT_RESULT_LISTENERS;
        ((AttachmentAdapter) this.this$0.adapterLazy.getValue()).submitList(list);
        return kotlin.Unit.INSTANCE;
    }
}
