package app.account.edit;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Writes each emitted Boolean into the enabled field of the UI state.
 */
public final class EnabledFlagUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean enabled;
    public final UserProfileViewModel viewModel;

    /** The form the Kotlin collectors use: a fresh block with no continuation yet. */
    public EnabledFlagUpdater(UserProfileViewModel userProfileViewModel) {
        this(userProfileViewModel, null);
    }

    public EnabledFlagUpdater(UserProfileViewModel userProfileViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = userProfileViewModel;
    }

    @Override
    public final Object invoke(Object bool, Object continuation) {
        boolean booleanValue = (Boolean) bool;
        EnabledFlagUpdater boolContinuation = (EnabledFlagUpdater) create(booleanValue, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        boolContinuation.invokeSuspend(unit);

        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        EnabledFlagUpdater boolContinuation = new EnabledFlagUpdater(this.viewModel, continuation);
        // Unboxed here; a null emission would throw before r runs.
        boolContinuation.enabled = (Boolean) obj;

        return boolContinuation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);

        boolean enabled = this.enabled;
        MutableStateFlow stateFlowImpl = viewModel.uiState12;
        Object value;
        EditAccUiState editAccUiState;
        // Retry until the new flag is stored atomically
        do {
            value = stateFlowImpl.getValue();
            editAccUiState = (EditAccUiState) value;
        }
        // Each attempt copies the state it has just read, so only the enabled field changes, and a
        // failed compareAndSet leads to a retry on a fresh read.
        while (!stateFlowImpl.compareAndSet(value,
                EditAccUiState.copy$default(editAccUiState, null, null, null, null, null, null, false, 0, 0, null, null, enabled, false, null, 0, 4063231)));

        return Unit.INSTANCE;
    }
}
