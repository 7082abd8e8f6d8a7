package app.changepassword

import com.obbefen.app.settings.change_password.ChangePasswordFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Refreshes the menu whenever the form validity in the state changes.
 */
internal suspend fun changePasswordFieldsCollector(
    fragment: ChangePasswordFragment
) {
    // Only changes in validity cause invalidateMenu, which makes onPrepareMenu enable or disable
    // save again. Other state changes do not.
    fragment.createViewModel().savedState
        .map { it.isFormValid }
        .distinctUntilChanged()
        .collectLatest {
            fragment.invalidateMenu()
        }
}
