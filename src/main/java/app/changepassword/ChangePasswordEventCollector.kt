package app.changepassword

import com.obbefen.app.settings.change_password.ChangePasswordFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Hands every new save result from the state to the fragment.
 */
internal suspend fun changePasswordEventCollector(
    fragment: ChangePasswordFragment
) {
    // Duplicates are dropped only within one collection. Each restart by the lifecycle collector
    // starts the comparison afresh.
    fragment.createViewModel().savedState
        .map { it.saveResult }
        .distinctUntilChanged()
        .collectLatest { result ->
            fragment.onSaveResult(result)
        }
}
