/*
 * A suspend lambda that writes each Boolean it receives into the view model's state as isLoading
 * and keeps every other field of the current snapshot.
 */
package app.changepassword;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.state.c2_2;

public final class LoadingStateContinuation extends SuspendLambda implements Function2<Boolean, Continuation<? super Unit>, Object> {
    public boolean isLoading;
    public final EditPasswordViewModel viewModel;

    public LoadingStateContinuation(EditPasswordViewModel editPasswordViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = editPasswordViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        LoadingStateContinuation loadingStateContinuation = new LoadingStateContinuation(this.viewModel, continuation);
        // The Boolean is unboxed here, so a null value would fail at this cast.
        loadingStateContinuation.isLoading = ((Boolean) obj).booleanValue();
        return loadingStateContinuation;
    }

    @Override
    public final Object invoke(Boolean bool, Continuation<? super Unit> continuation) {
        return ((LoadingStateContinuation) create(bool, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        // For example, a snapshot with isFormValid true and isLoading false, given true, becomes
        // the same snapshot with only isLoading true. The false and null arguments below are
        // ignored because bits 8 and 16 take those fields from the current value.
        boolean isLoading = this.isLoading;
        c2_2 stateFlow = this.viewModel.mutableState;
        Object value;
        // mask 31 copies every field except isLoading; retry until the compare-and-set succeeds
        while (!stateFlow.k(value = stateFlow.getValue(), EditPasswordUiState.copy$default((EditPasswordUiState) value, false, null, isLoading, 31))) {}
        return Unit.INSTANCE;
    }
}
