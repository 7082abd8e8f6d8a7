/*
 * Handles clicks on the login-question screen, with the action chosen by the kind given at
 * construction. Kind 0 submits the answer through the answer view model, kind 1 opens the phone
 * login with the question view model's username and password, and any other kind navigates up.
 */
package app.login.question

import android.view.View
import androidx.lifecycle.viewModelScope
import com.obbefen.app.auth.login.question.LoginQuestionFragment
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.navigation.fragment.findNavController

/**
 * Click handling of [LoginQuestionFragment]: submitting the answer, moving on to the
 * phone login and going back.
 */
class LoginQuestionClickListener(
    private val fragment: LoginQuestionFragment,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Mark the state as loading, then submit the answer.
                val vm = fragment.answerViewModel.value
                // The loading flag is set before the launch, and LoginQuestionSubmitter clears it
                // once the auth result arrives.
                vm.mutableUiState.update { it.copy(isLoggingIn = true) }
                // Runs in viewModelScope, so the submission is tied to the view model's lifetime
                // rather than the view's.
                vm.viewModelScope.launch { LoginQuestionSubmitter(vm).invokeSuspend() }
            }
            1 -> {
                val controller = fragment.findNavController()
                val username = fragment.questionViewModel.username
                val password = fragment.questionViewModel.password
                val action = ActionQuestionToLoginPhone(username, password, "")
                controller.navigate(action)
            }
            else -> {
                val controller = fragment.findNavController()
                controller.navigateUp()
            }
        }
    }
}
