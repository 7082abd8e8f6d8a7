/*
 * Adapts splash routing into a suspend function of CoroutineScope; invoking it ignores the scope
 * and runs the route under the activity's lifecycle.
 */
package app.splash.nav

import app.data.UserRepository
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.splash.SplashActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class SplashStartCoroutine(
    private val userRepository: UserRepository,
    private val activity: SplashActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = start(activity, userRepository)

    suspend fun start(activity: SplashActivity, userRepository: UserRepository) {
        // Runs the block whenever the activity is at least CREATED, cancelling it below that.
        activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
            SplashAuthRouter.route(userRepository, activity)
        }
    }
}
