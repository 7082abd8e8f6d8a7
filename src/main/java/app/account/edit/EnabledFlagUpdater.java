package app.account.edit;

/**
 * Writes each emitted Boolean into the enabled field of the UI state.
 */
public final class EnabledFlagUpdater extends ud.i_2 implements ae.p_2 {
    public boolean enabled;
    public final UserProfileViewModel viewModel;

    public EnabledFlagUpdater(UserProfileViewModel userProfileViewModel, sd.e_2 continuation) {
        super(2, continuation);
        this.viewModel = userProfileViewModel;
    }

    @Override
    public final Object k(Object bool, Object continuation) {
        boolean booleanValue = (Boolean) bool;
        EnabledFlagUpdater boolContinuation = (EnabledFlagUpdater) n(booleanValue, (sd.e_2) continuation);
        od.x_2 unit = od.x_2.a;
        boolContinuation.r(unit);

        return unit;
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        EnabledFlagUpdater boolContinuation = new EnabledFlagUpdater(this.viewModel, continuation);
        // Unboxed here; a null emission would throw before r runs.
        boolContinuation.enabled = (Boolean) obj;

        return boolContinuation;
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);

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

        return od.x_2.a;
    }
}
