package app.account.edit;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.obbefen.app.core.util.AppUtils;

/**
 * For each phone string emitted, this works out a region code and writes it into the UI state.
 */
public final class CountryCodeUpdater extends SuspendLambda implements ae.p_2 {
    public Object phone;
    public final UserProfileViewModel viewModel;

    public CountryCodeUpdater(UserProfileViewModel userProfileViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = userProfileViewModel;
    }

    @Override
    public final Object k(Object str, Object continuation) {
        CountryCodeUpdater created = (CountryCodeUpdater) n((String) str, (Continuation) continuation);
        od.x_2 unit = Unit.INSTANCE;
        created.r(unit);

        return unit;
    }

    @Override
    public final Continuation n(Object obj, Continuation continuation) {
        CountryCodeUpdater created = new CountryCodeUpdater(this.viewModel, continuation);
        created.phone = obj;

        return created;
    }

    @Override
    public final Object r(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);

        String phone = (String) this.phone;
        String regionCodeForNumber = AppUtils.getRegionCode(AppUtils.INSTANCE, u6.i_2.e(phone, null));
        if (regionCodeForNumber == null) {
            // When no region is found, "ZZ" is used instead, so this path never stores a null
            // region.
            regionCodeForNumber = "ZZ";
        }
        // The formatted form of the region is stored, not the raw code.
        String formatRegion = u6.i_2.s(regionCodeForNumber);

        ne.c2_2 stateFlowImpl = viewModel.mutableUiState;
        Object value;
        EditAccUiState editAccUiState;
        // Retry until the new country code is stored atomically
        do {
            value = stateFlowImpl.getValue();
            editAccUiState = (EditAccUiState) value;
        }
        // k is given the exact value read. When it fails, the copy is rebuilt from a fresh read,
        // so fields changed meanwhile by other writers are kept.
        while (!stateFlowImpl.k(value,
                EditAccUiState.copyDefault(editAccUiState, null, formatRegion, null, null, null, null, false, 0, 0, null, null, false, false, null, 0, 4194239)));

        return Unit.INSTANCE;
    }
}
