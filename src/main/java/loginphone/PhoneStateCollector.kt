/*
 * Collects uiStateFlow through StateMapper with selector 9 and drops repeated values. Each value
 * goes to LoginPhoneMaskDialogCollector, and a handler still running is cancelled.
 */
package loginphone

import com.obbefen.app.auth.login.phone.LoginPhoneFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import mapping.StateMapper

suspend fun collectPhoneState(fragment: LoginPhoneFragment) {
    StateMapper(
        fragment.loginViewModel.uiStateFlow,
        9
    ).distinctUntilChanged().collectLatest { LoginPhoneMaskDialogCollector(fragment, null).invoke(it, null) }
}
