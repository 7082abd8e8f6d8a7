package app.changepassword

import com.obbefen.app.settings.change_password.ChangePasswordFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/*
 * The change-password screen's coroutine blocks as the Java side launches them
 * (`new X(owner, null)` handed to launch); each runs the suspend function of the same name.
 */

class ChangePasswordLifecycleCollector(private val fragment: ChangePasswordFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = changePasswordLifecycleCollector(fragment)
}

class ChangePasswordFieldsCollector(private val fragment: ChangePasswordFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = changePasswordFieldsCollector(fragment)
}

class ChangePasswordEventCollector(private val fragment: ChangePasswordFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = changePasswordEventCollector(fragment)
}
