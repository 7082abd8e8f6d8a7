package loginphone

import androidx.databinding.q_2

suspend fun collectSession(viewModel: LoginPhoneViewModel) {
    // Suspends until sessionEvents completes or the calling coroutine is cancelled.
    viewModel.sessionEvents.collect(
        q_2(
            9,
            viewModel
        )
    )
}
