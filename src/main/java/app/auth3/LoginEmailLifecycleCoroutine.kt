/*
 * Waits until the fragment's lifecycle is at least STARTED, then launches in the receiver scope a
 * collection of uiState into a collector built from 7 and the fragment.
 */
package app.auth3

import androidx.databinding.StateCollector as q_2
import androidx.lifecycle.withStarted
import com.obbefen.app.auth.login.email.LoginEmailFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun CoroutineScope.loginEmailLifecycleCoroutine(fragment: LoginEmailFragment) {
    fragment.lifecycle.withStarted {
        launch {
            val viewModel = fragment.viewModel.value
            
            viewModel.uiState.collect(q_2(7, fragment))
        }
    }
}
