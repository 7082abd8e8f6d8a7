package app.auth3

import com.obbefen.app.auth.login.email.LoginEmailFragment
import kotlinx.coroutines.CoroutineScope

/** The email step's collector as a launchable block (GLUE ScopedLaunchTask case 4). */
class LoginEmailObserveCoroutine(
    private val fragment: LoginEmailFragment,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.loginEmailLifecycleCoroutine(fragment)
}
