/*
 * Suspend jobs behind the add-blocked-number screen, each invoked with a CoroutineScope. Two
 * change the view model's uiStateFlow: one sends the typed number to be blocked and stores the
 * outcome, and one prefills an empty number with a country's dialling code. The other three run on
 * the fragment and collect that same state, so what the first two write is what the view reacts
 * to.
 */
package blockedcontacts

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.entity.serializers.ErrorResult
import app.entity.serializers.LoadingResult
import com.obbefen.app.contacts_lists.contacts.blocked.add.AddBlockedFragment
import com.obbefen.app.core.util.AppUtils
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Blocks the number in the form and stores the server's answer as the save result. */
class BlockNumberJob(
    private val viewModel: AddBlockedViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state = viewModel.uiStateFlow
        // Loading and the true flag are set before the request; the later update replaces both
        // with the result and false once the call returns.
        state.update { AddBlockedUiState.copy(it as AddBlockedUiState, LoadingResult(null), true) }
        // A null number is sent as an empty string.
        val phone = ((state.value as AddBlockedUiState).phoneNumber.value as String?).orEmpty()
        val result = viewModel.blockContactUseCase.blockNumber(phone)
        state.update { AddBlockedUiState.copy(it as AddBlockedUiState, result, false) }
        // Only an error is posted, and it has already been stored in the state.
        if (result is ErrorResult) viewModel.postError(result)
    }
}

/** Starts an empty number with the dialling code of the user's country (or of the device's). */
class DefaultCountryLoader(
    private val viewModel: AddBlockedViewModel,
    private val defaultCountryCode: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Both a null country and any exception from the lookup fall back to the passed default
        // code.
        val code = try {
            viewModel.getUserCountryUseCase() ?: defaultCountryCode
        } catch (e: Exception) {
            defaultCountryCode
        }
        // Ids match without regard to case, so "gb" finds "GB"; no match leaves the number as it
        // is.
        val country = AppUtils.getCountries().firstOrNull { it.id.equals(code, ignoreCase = true) } ?: return
        val phone = (viewModel.uiStateFlow.value as AddBlockedUiState).phoneNumber
        // Only an empty number is prefilled, which keeps anything already typed; a phoneCode of
        // "44" gives "+44".
        if ((phone.value as String?).isNullOrEmpty() && country.phoneCode != null) {
            phone.value = "+" + country.phoneCode
        }
    }
}

/** While the add-blocked view is started, follows the save result and the number's region. */
class BlockedContactsCollector(
    private val fragment: AddBlockedFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // repeatOnLifecycle starts the collector each time the view reaches STARTED and cancels it
        // when the view stops.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            @Suppress("UNCHECKED_CAST")
            (ResultFlowCollector(fragment, null) as suspend (CoroutineScope) -> Unit).invoke(this)
        }
    }
}

/** Leaves the screen once the number is blocked. */
class UiStateJob(
    private val fragment: AddBlockedFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // distinctUntilChanged passes on only a changed save result, and collectLatest cancels the
        // handling of an older result when a newer one arrives.
        @Suppress("UNCHECKED_CAST")
        fragment.createViewModel().uiState
            .map { (it as AddBlockedUiState).saveResult }
            .distinctUntilChanged()
            .collectLatest(SaveResultCollector(fragment, null) as suspend (Any?) -> Unit)
    }
}

/** Shows the flag of the number's region, and refreshes the save item as the number becomes valid. */
class FieldStateJob(
    private val fragment: AddBlockedFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val states = fragment.createViewModel().uiState
        // The region text is collected in a child coroutine so that the validity collection below
        // runs alongside it.
        scope.launch {
            @Suppress("UNCHECKED_CAST")
            states.flatMapLatest { (it as AddBlockedUiState).phoneNumberField }
                .collectLatest(PhoneTextCollector(fragment, null) as suspend (Any?) -> Unit)
        }
        // flatMapLatest follows the newest state's field; only a change in validity updates
        // isPhoneValid and refreshes the menu.
        @Suppress("UNCHECKED_CAST")
        states.flatMapLatest { (it as AddBlockedUiState).secondPhoneNumberField }
            .distinctUntilChanged()
            .collectLatest { valid ->
                fragment.isPhoneValid = valid as Boolean
                (MenuRefreshCollector(fragment, null) as suspend (Any?) -> Unit).invoke(valid)
            }
    }
}
