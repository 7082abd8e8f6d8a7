/*
 * Suspend lambda that writes a new tag list into the view model's mutableState. create stores the
 * list on a fresh instance, and invoke runs that instance's body with Unit. The body swaps in a
 * copy of the current state in which only tags differ.
 */
package app.message_input.internal;

import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class SetTagsSuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public Object tagList;
    public final MessageInputViewModel viewModel;

    public SetTagsSuspendLambda(MessageInputViewModel messageInputViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = messageInputViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SetTagsSuspendLambda lambda = (SetTagsSuspendLambda) create((List) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        SetTagsSuspendLambda setTagsSuspendLambda = new SetTagsSuspendLambda(this.viewModel, continuation);
        // The list is kept only on the new instance, so the body must run on the object create
        // returns.
        setTagsSuspendLambda.tagList = obj;
        return setTagsSuspendLambda;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        List list = (List) this.tagList;
        MutableStateFlow stateFlowImpl = this.viewModel.mutableState;
        // If another writer changes the state between getValue and compareAndSet, the swap fails
        // and the copy is rebuilt from the newer value. Concurrent updates to other fields are
        // therefore kept.
        while (true) {
            Object value = stateFlowImpl.getValue();
            MessageInputUiState current = (MessageInputUiState) value;
            // 65407 is 0xFFFF without 128, so every field except tags keeps its current value, and
            // the null and zero arguments are ignored.
            if (stateFlowImpl.compareAndSet(value, MessageInputUiState.copy$default(current, 0, false, false, null, null, null, list, null, false, null, 0.0f, null, false, false, false, 65407))) {
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
