/*
 * Suspends while collecting formState into a collector built from 8 and viewModel.
 */
package app.auth3

import androidx.databinding.StateCollector as q_2

suspend fun loginEmailRequestCoroutine(viewModel: LoginViewModel) {
    viewModel.formState.collect(q_2(8, viewModel))
}
