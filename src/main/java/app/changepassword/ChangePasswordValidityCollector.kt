/*
 * Keeps isFormValid in step with the three field flows: it is true only when old and new are
 * non-empty and confirm equals new. For example, old "a", new "b" and confirm "b" give true, while
 * confirm "c" gives false.
 */
package app.changepassword

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

/**
 * Recomputes the form validity from the three password fields.
 */
internal suspend fun changePasswordValidityCollector(
    viewModel: EditPasswordViewModel
) {
    combine(
        viewModel.state.value.oldPassword,
        viewModel.state.value.newPassword,
        viewModel.state.value.confirmPassword
    ) { old, new, confirm ->
        old.isNotEmpty() && new.isNotEmpty() && confirm == new
    }.collectLatest { isValid ->
        viewModel.state.update { state ->
            state.copy(isFormValid = isValid)
        }
    }
}
