/*
 * Collects uiStateFlow through StateMapper with selector 11 and drops repeated values. Each value
 * goes to LoginPhoneSendResultHandler, and collectLatest cancels a handler that is still running.
 */
package loginphone

import com.obbefen.app.auth.login.phone.LoginPhoneFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import mapping.StateMapper

suspend fun collectPhoneEvents(fragment: LoginPhoneFragment) {
    StateMapper(
        fragment.loginViewModel.uiStateFlow,
        11
    ).distinctUntilChanged().collectLatest { LoginPhoneSendResultHandler(fragment, null).invoke(it, null) }
}
