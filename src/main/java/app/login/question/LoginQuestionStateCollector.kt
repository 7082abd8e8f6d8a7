package app.login.question

import androidx.databinding.StateCollector as q_2
import com.obbefen.app.auth.login.question.LoginQuestionFragment

/**
 * Collects the view model's UI state for [fragment].
 */
class LoginQuestionStateCollector(
    private val fragment: LoginQuestionFragment,
) {

    /**
     * Suspends until uiState completes or the calling coroutine is cancelled.
     */
    suspend fun invokeSuspend() {
        val vm = fragment.answerViewModel.value
        vm.uiState.collect(q_2(10, fragment))
    }
}
