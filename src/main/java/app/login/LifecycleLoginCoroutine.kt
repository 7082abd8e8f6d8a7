/*
 * Suspends until the fragment's lifecycle reaches at least STARTED, then launches the login-state
 * collector as a new coroutine in the given scope.
 */
package app.login

import androidx.lifecycle.withStarted
import com.obbefen.app.auth.login.LoginFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LifecycleLoginCoroutine(
    private val fragment: LoginFragment,
) {
suspend operator fun invoke(scope: CoroutineScope) {
fragment.lifecycle
.withStarted {
                scope.launch { CollectLoginEventsCoroutine(fragment).invoke(this) }
            }
    }
}
