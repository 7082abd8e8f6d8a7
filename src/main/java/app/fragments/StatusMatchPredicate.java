/*
 * Suspending filter predicate that keeps message UI states whose status equals the view model's
 * session status. Each element gets a fresh instance from create, and the comparison reads the
 * view model's field at evaluation time.
 */
package app.fragments;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import com.obbefen.app.messages.MessageUiState;

/** Keeps messages whose status equals the session status. */
public final class StatusMatchPredicate extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;
    public final SearchMessagesViewModel viewModel;

    public StatusMatchPredicate(SearchMessagesViewModel searchMessagesViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = searchMessagesViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a MessageUiState, or the cast throws.
        return ((StatusMatchPredicate) create((MessageUiState) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StatusMatchPredicate statusMatchPredicate = new StatusMatchPredicate(this.viewModel, continuation);
        statusMatchPredicate.state = obj;
        return statusMatchPredicate;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // areEqual is null-safe: two null statuses match, while a null against a non-null never
        // does.
        return Boolean.valueOf(kotlin.jvm.internal.Intrinsics.areEqual(((MessageUiState) this.state).getStatus(), this.viewModel.sessionStatus));
    }
}
