package app.listdetails;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;
import com.obbefen.app.core.entity.AuthUser;
import app.state.c2_2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Runs once per emitted AuthUser. k creates a fresh observer for each value and runs it straight
 * away.
 */
public final class ListDetailsUserObserver extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object authUser;
    public final ListDetailsViewModel viewModel;

    public ListDetailsUserObserver(ListDetailsViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object user, Object continuation) {
        ListDetailsUserObserver observer = (ListDetailsUserObserver) this.n((AuthUser) user, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        observer.r(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object user, Continuation continuation) {
        ListDetailsUserObserver observer = new ListDetailsUserObserver(this.viewModel, continuation);
        observer.authUser = user;
        return observer;
    }

    // Stores the signed-in user's id in the list details state
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        AuthUser user = (AuthUser) this.authUser;
        // A null user leaves the state unchanged, including any userId stored earlier.
        if (user != null) {
            c2_2 state = this.viewModel.mutableUiState;
            Object value;
            int id;
            // Repeats until state.k returns true, re-reading the state each time. Mask 2046 keeps
            // every field except userId, which becomes the user's id.
            do {
                value = state.getValue();
                id = user.getId();
            } while (!state.k(value,
                    ListDetailsState.copy$default((ListDetailsState) value, Integer.valueOf(id), null, null, null, false, 0, null, null, null, null, false, 2046)));
        }
        return Unit.INSTANCE;
    }
}
