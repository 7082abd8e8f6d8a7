package app.auth3

import androidx.databinding.q_2

/**
 * Suspends for as long as requests is collected; cancel the caller to stop it.
 */
suspend fun loginEmailRequestCoroutine(viewModel: LoginViewModel) {
    viewModel.requests.collect(q_2(8, viewModel))
}
