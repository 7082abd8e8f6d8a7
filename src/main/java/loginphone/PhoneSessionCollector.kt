package loginphone

import androidx.databinding.StateCollector as q_2

suspend fun collectSession(viewModel: LoginPhoneViewModel) {
    // Suspends until sessionEvents completes or the calling coroutine is cancelled.
    viewModel.formState.collect(
        q_2(
            9,
            viewModel
        )
    )
}
