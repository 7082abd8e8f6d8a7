/*
 * Turns each phone string it receives into a country flag and stores that flag in the view model's
 * uiState12. invoke builds a fresh instance through create, which keeps the phone in the phone
 * field. It then runs invokeSuspend straight away. That method looks up the region, falls back to
 * "ZZ" when none is found, converts the region to a flag with CountryAdapter.flagOf, and writes
 * the result with a compare-and-set loop.
 */
package app.account.edit;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;

import com.obbefen.app.core.util.AppUtils;

import app.country.CountryAdapter;
import app.phonenumbers.PhoneText;

public final class CountryCodeUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create; typed Object and cast to String when invokeSuspend runs.
     */
    public Object phone;
    public final UserProfileViewModel viewModel;

    /** The form the Kotlin collectors use: a fresh block with no continuation yet. */
    public CountryCodeUpdater(UserProfileViewModel userProfileViewModel) {
        this(userProfileViewModel, null);
    }

    public CountryCodeUpdater(UserProfileViewModel userProfileViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = userProfileViewModel;
    }

    @Override
    public final Object invoke(Object str, Object continuation) {
        CountryCodeUpdater created = (CountryCodeUpdater) create((String) str, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        created.invokeSuspend(unit);

        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CountryCodeUpdater created = new CountryCodeUpdater(this.viewModel, continuation);
        created.phone = obj;

        return created;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);

        String phone = (String) this.phone;
        // withPlus is applied to the raw text before the region lookup, so the lookup always sees
        // the prefixed form.
        String regionCodeForNumber = AppUtils.getRegionCode(AppUtils.INSTANCE, PhoneText.withPlus(phone));
        // A null region becomes "ZZ", so flagOf is never handed null.
        if (regionCodeForNumber == null) {
            regionCodeForNumber = "ZZ";
        }
        String formatRegion = CountryAdapter.flagOf(regionCodeForNumber);

        MutableStateFlow stateFlowImpl = viewModel.uiState12;
        Object value;
        EditAccUiState editAccUiState;
        // Retry until the new country code is stored atomically
        do {
            value = stateFlowImpl.getValue();
            editAccUiState = (EditAccUiState) value;
        }
        // Each attempt copies the state it has just read and changes only the flag argument. The
        // mask tells copy$default which arguments to take from that read state. If another writer
        // changes the flow in between, compareAndSet fails and the loop reads again.
        while (!stateFlowImpl.compareAndSet(value,
                EditAccUiState.copy$default(editAccUiState, null, formatRegion, null, null, null, null, false, 0, 0, null, null, false, false, null, 0, 4194239)));

        return Unit.INSTANCE;
    }
}
