package app.listdetails;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;
import com.obbefen.app.core.entity.AuthUser;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Runs once per emitted AuthUser. invoke creates a fresh observer for each value and runs it straight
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
        ListDetailsUserObserver observer = (ListDetailsUserObserver) this.create((AuthUser) user, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        observer.invokeSuspend(unit);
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
            MutableStateFlow state = this.viewModel.state;
            Object value;
            int id;
            // Repeats until state.compareAndSet returns true, re-reading the state each time. Mask 2046 keeps
            // every field except userId, which becomes the user's id.
            do {
                value = state.getValue();
                id = user.getId();
            } while (!state.compareAndSet(value,
                    ListDetailsState.copy$default((ListDetailsState) value, Integer.valueOf(id), null, null, null, false, 0, null, null, null, null, false, 2046)));
        }
        return Unit.INSTANCE;
    }
}
