package app.login.question

import android.view.View
import androidx.lifecycle.viewModelScope
import com.obbefen.app.auth.login.question.LoginQuestionFragment
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import t2.h0_2
import app.notifications.i_2

/**
 * Click handling of [LoginQuestionFragment]: submitting the answer, moving on to the
 * phone login and going back.
 */
class LoginQuestionClickListener(
    private val fragment: LoginQuestionFragment,
    private val kind: Int,
) : View.OnClickListener {

    /**
     * Kind 0 submits the answer, 1 opens the phone login, and any other value goes back.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Mark the state as loading, then submit the answer.
                val vm = fragment.answerViewModel.value
                // Loading is switched on before the launch. LoginQuestionSubmitter switches it off
                // whatever the result.
                vm.mutableUiState.update { it.copy(isLoading = true) }
                vm.viewModelScope.launch { LoginQuestionSubmitter(vm).invokeSuspend() }
            }
            1 -> {
                val controller = h0_2.s(fragment)
                val username = fragment.questionViewModel.username
                val password = fragment.questionViewModel.username
                // The third argument is always an empty string here.
                val action = ActionQuestionToLoginPhone(username, password, "")
                i_2.t0(controller, action)
            }
            else -> {
                val controller = h0_2.s(fragment)
                controller.o()
            }
        }
    }
}
