/*
 * Suspend lambda that calls updateSmsInfo on the shared view model each time it runs. invoke
 * builds a fresh instance through create and runs its body straight away with Unit.
 */
package app.message_input.internal;

public final class ClearInputSuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final MessageInputViewModel viewModel;

    public ClearInputSuspendLambda(MessageInputViewModel messageInputViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = messageInputViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to CharSequence, but create keeps only the view model, so the
        // text never reaches the body.
        ClearInputSuspendLambda lambda = (ClearInputSuspendLambda) create((CharSequence) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ClearInputSuspendLambda(this.viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume value before the view model is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        this.viewModel.updateSmsInfo();
        return kotlin.Unit.INSTANCE;
    }
}
