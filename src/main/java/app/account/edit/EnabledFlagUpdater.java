package app.account.edit;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Writes each emitted Boolean into the enabled field of the UI state.
 */
public final class EnabledFlagUpdater extends SuspendLambda implements ae.p_2 {
    public boolean enabled;
    public final UserProfileViewModel viewModel;

    public EnabledFlagUpdater(UserProfileViewModel userProfileViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = userProfileViewModel;
    }

    @Override
    public final Object k(Object bool, Object continuation) {
        boolean booleanValue = (Boolean) bool;
        EnabledFlagUpdater boolContinuation = (EnabledFlagUpdater) n(booleanValue, (Continuation) continuation);
        od.x_2 unit = Unit.INSTANCE;
        boolContinuation.r(unit);

        return unit;
    }

    @Override
    public final Continuation n(Object obj, Continuation continuation) {
        EnabledFlagUpdater boolContinuation = new EnabledFlagUpdater(this.viewModel, continuation);
        // Unboxed here; a null emission would throw before r runs.
        boolContinuation.enabled = (Boolean) obj;

        return boolContinuation;
    }

    @Override
    public final Object r(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);

        boolean enabled = this.enabled;
        ne.c2_2 stateFlowImpl = viewModel.mutableUiState;
        Object value;
        EditAccUiState editAccUiState;
        // Retry until the new flag is stored atomically
        do {
            value = stateFlowImpl.getValue();
            editAccUiState = (EditAccUiState) value;
        }
        // Each attempt copies the state it has just read, so only the enabled field changes, and a
        // failed k leads to a retry on a fresh read.
        while (!stateFlowImpl.k(value,
                EditAccUiState.copyDefault(editAccUiState, null, null, null, null, null, null, false, 0, 0, null, null, enabled, false, null, 0, 4063231)));

        return Unit.INSTANCE;
    }
}
