/*
 * Coroutine body that copies one signed-in user's profile into the view model's state. invoke
 * builds a fresh instance that holds the user and runs it at once. A null user leaves the state
 * unchanged. Otherwise the name, email and both acceptance flags replace the current ones, while
 * the counts and loading flags are kept.
 */
package app.mydata;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.obbefen.app.core.entity.AuthUser;

public final class MyDataUserAction extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Set by create and cast to AuthUser in invokeSuspend, and it may be null.
     */
    public Object authUser;
    public final MyDataViewModel viewModel;

    public MyDataUserAction(MyDataViewModel myDataViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = myDataViewModel;
    }

    @Override
    public final Object invoke(Object user, Object continuation) {
        MyDataUserAction action = (MyDataUserAction) create((AuthUser) user, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object user, Continuation continuation) {
        MyDataUserAction coroutine = new MyDataUserAction(viewModel, continuation);
        coroutine.authUser = user;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AuthUser user = (AuthUser) authUser;
        MyDataViewModel myDataViewModel = viewModel;
        if (user != null) {
            MutableStateFlow state = myDataViewModel.mutableUiState;
            Object value;
            // Mask 391 is 256 + 128 + 4 + 2 + 1, so it keeps the three counts and both loading
            // flags. The false, false passed for those flags are ignored.
            MyDataUiState uiState;
            String fullName;
            String email;
            // Copy the user's profile into the state; retry until the compare-and-set succeeds
            do {
                value = state.getValue();
                uiState = (MyDataUiState) value;
                // The user's fields are read again on every retry, so a failed compareAndSet is
                // retried with fresh values. getFullName must not return null, because copy
                // rejects a null name.
                fullName = user.getFullName();
                email = user.getEmail();
                // A missing email is stored as an empty string because the state does not accept a
                // null email.
                if (email == null) {
                    email = "";
                }
            } while (!state.compareAndSet(value, MyDataUiState.copy(uiState, 0, 0, 0, fullName, email, user.getEmailAccepted(), user.getPhoneAccepted(), false, false, 391)));
        }
        return Unit.INSTANCE;
    }
}
