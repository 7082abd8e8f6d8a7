package app.login.question

import androidx.databinding.StateCollector as q_2

/**
 * Collects the entered answer of [viewModel].
 */
class LoginQuestionActionCollector(
    private val viewModel: LoginQuestionViewModel,
) {

    /**
     * Suspends until message completes or the calling coroutine is cancelled.
     */
    suspend fun invokeSuspend() {
        viewModel.message.collect(q_2(11, viewModel))
    }
}
