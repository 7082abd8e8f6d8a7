package mapping

import com.obbefen.app.auth.login.phone.LoginPhoneUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/**
 * One part of the phone step's state, picked by kind: 9 whether a request runs, 10 the login
 * result, 11 the result of sending the SMS.
 */
fun StateMapper(state: StateFlow<LoginPhoneUiState>, kind: Int): Flow<Any?> = state.map {
    when (kind) {
        9 -> it.isLoading
        10 -> it.loginResult
        else -> it.sendSmsResult
    }
}
