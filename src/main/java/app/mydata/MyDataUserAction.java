package app.mydata;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.obbefen.app.core.entity.AuthUser;

import ae.p_2;

import app.state.c2_2;

import od.x_2;

import Continuation;

import app.coroutines2.a_2;

import SuspendLambda;

import w6.c_2;

/**
 * Applies each emitted AuthUser to the state.
 */
public final class MyDataUserAction extends i_2 implements p_2 {

    public Object authUser;
    public final MyDataViewModel viewModel;

    public MyDataUserAction(MyDataViewModel myDataViewModel, e_2 continuation) {
        super(2, continuation);
        this.viewModel = myDataViewModel;
    }

    @Override
    public final Object k(Object user, Object continuation) {
        MyDataUserAction action = (MyDataUserAction) n((AuthUser) user, (e_2) continuation);
        x_2 unit = x_2.a;
        action.r(unit);
        return unit;
    }

    @Override
    public final e_2 n(Object user, e_2 continuation) {
        MyDataUserAction coroutine = new MyDataUserAction(viewModel, continuation);
        coroutine.authUser = user;
        return coroutine;
    }

    @Override
    public final Object r(Object result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        c_2.W(result);
        AuthUser user = (AuthUser) authUser;
        MyDataViewModel myDataViewModel = viewModel;
        // A null user leaves the state as it is.
        if (user != null) {
            c2_2 state = myDataViewModel.mutableUiState;
            Object value;
            MyDataUiState uiState;
            String fullName;
            String email;
            // Copy the user's profile into the state; retry until the compare-and-set succeeds
            do {
                // The profile is read again on every retry, so the written values match the latest
                // user.
                value = state.getValue();
                uiState = (MyDataUiState) value;
                fullName = user.getFullName();
                email = user.getEmail();
                if (email == null) {
                    // A null email becomes an empty string, so the state never holds a null email.
                    email = "";
                }
            } while (!state.k(value, MyDataUiState.copy(uiState, 0, 0, 0, fullName, email, user.getEmailAccepted(), user.getPhoneAccepted(), false, false, 391)));
        }
        return x_2.a;
    }
}
