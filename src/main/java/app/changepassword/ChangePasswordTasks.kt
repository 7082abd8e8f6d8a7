package app.changepassword

import com.obbefen.app.settings.change_password.ChangePasswordFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/*
 * The change-password screen's coroutine block as the Java side launches it
 * (`new X(owner, null)` handed to launch); it runs the suspend function of the same name.
 */

class ChangePasswordLifecycleCollector(private val fragment: ChangePasswordFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = changePasswordLifecycleCollector(fragment)
}
