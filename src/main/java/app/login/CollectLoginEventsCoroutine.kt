package app.login

import androidx.databinding.StateCollector
import com.obbefen.app.auth.login.LoginFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the login UI state and hands each value to the fragment.
 */
class CollectLoginEventsCoroutine(
    private val fragment: LoginFragment,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        with(fragment.viewModel) {
            // StateFlow collection never completes; this suspends until the caller is cancelled.
            uiState.collect {
                StateCollector(6, fragment).emit(it)
            }
        }
    }
}
