/*
 * The view model's startup coroutine. It takes the viewModelScope coroutine as its receiver and
 * launches the password-validity collector inside it.
 */
package app.changepassword;

import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SavePasswordContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public Object scope;
    public final EditPasswordViewModel viewModel;

    public SavePasswordContinuation(EditPasswordViewModel editPasswordViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = editPasswordViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SavePasswordContinuation savePasswordContinuation = new SavePasswordContinuation(this.viewModel, continuation);
        // The receiving scope is kept so that invokeSuspend can launch into it.
        savePasswordContinuation.scope = obj;
        return savePasswordContinuation;
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((SavePasswordContinuation) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The child starts with default start mode in the same scope, so it is cancelled together
        // with the view model, and this body returns without waiting for it.
        BuildersKt.launch((CoroutineScope) this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChangePasswordValidityCollector(this.viewModel, null));
        return Unit.INSTANCE;
    }
}
