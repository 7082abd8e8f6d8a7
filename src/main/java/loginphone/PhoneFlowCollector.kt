/*
 * Collects uiStateFlow through StateMapper with selector 10 and drops repeated values. Each value
 * goes to LoginPhoneResultHandler, and collectLatest cancels a handler that is still running.
 */
package loginphone

import com.obbefen.app.auth.login.phone.LoginPhoneFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import mapping.StateMapper

suspend fun collectPhoneFlow(fragment: LoginPhoneFragment) {
    StateMapper(
        fragment.loginViewModel.uiStateFlow,
        10
    ).distinctUntilChanged().collectLatest { LoginPhoneResultHandler(fragment, null).invoke(it, null) }
}
