/*
 * Receives an AuthUser and writes its profile fields into the view model's MutableStateFlow.
 * create stores the value as user, and invoke builds a fresh instance and runs it at once.
 * invokeSuspend maps the user with empty-string fallbacks and swaps the result in with a
 * compareAndSet retry loop. A null user leaves the state untouched.
 */
package accountdetails;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import com.obbefen.app.core.entity.AuthUser;
import com.obbefen.app.core.entity.Country;
import com.obbefen.app.core.entity.Timezone;

import kotlinx.coroutines.flow.MutableStateFlow;
import app.phonenumbers.PhoneText;

import kotlin.Unit;

// Copies a received AuthUser into the account details UI state
public final class AuthUserStateMapper extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AccountDetailsViewModel viewModel;

    public Object user;

    @Override
    public final Continuation create(Object value, Continuation completion) {
        AuthUserStateMapper mapper = new AuthUserStateMapper(viewModel, completion);
        mapper.user = value;
        return mapper;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The cast accepts null but throws ClassCastException for any other type.
        AuthUserStateMapper mapper = (AuthUserStateMapper) create((AuthUser) value, (Continuation) completion);
        return mapper.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed result holds a failure.
        ResultKt.throwOnFailure(result);
        AuthUser user = (AuthUser) this.user;
        if (user != null) {
            // Each retry rereads the state and recomputes every value, so a concurrent change to
            // the loading flags is preserved.
            while (true) {
                Object expected = viewModel.mutableUiState.getValue();
                AccDetailsUiState current = (AccDetailsUiState) expected;
                String fullName = user.getFullName();
                String username = user.getUsername();
                // Null username and email become empty strings; fullName and balance are passed on
                // as returned.
                if (username == null) {
                    username = "";
                }
                String balance = user.getBalanceString();
                String email = user.getEmail();
                if (email == null) {
                    email = "";
                }
                String phone = PhoneText.withPlus(user.getPhone());
                // Timezone and country fall back to empty when either the object or its string is
                // null.
                String timezone = "";
                Timezone timezone2 = user.getTimezone();
                if (timezone2 != null) {
                    String it = timezone2.getTimezone();
                    if (it != null) {
                        timezone = it;
                    }
                }
                String country = "";
                Country country2 = user.getCountry();
                if (country2 != null) {
                    String it2 = country2.getName();
                    if (it2 != null) {
                        country = it2;
                    }
                }
                // Mask 18432 (0x4800) keeps isAvatarLoading and isLoading from the current state,
                // so the two false arguments at those positions are ignored; every other field
                // comes from the user.
                AccDetailsUiState newUiState = AccDetailsUiState.copy(
                        current,
                        fullName,
                        username,
                        balance,
                        email,
                        phone,
                        timezone,
                        country,
                        user.getFullAvatarLink(),
                        user.getColorLight(),
                        user.getColor(),
                        user.getInitials(),
                        false,
                        user.getEmailAccepted(),
                        user.getPhoneAccepted(),
                        false,
                        18432
                );
                MutableStateFlow state = viewModel.mutableUiState;
                // On failure another writer changed the state after it was read, so the loop
                // starts over.
                if (state.compareAndSet(expected, newUiState)) {
                    break;
                }
            }
        }
        return Unit.INSTANCE;
    }

    public AuthUserStateMapper(AccountDetailsViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }
}
