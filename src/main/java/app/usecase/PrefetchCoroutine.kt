/*
 * Reads the repository's current user once, wrapped in a suspend function object that takes a
 * coroutine scope.
 */
package app.usecase

import com.obbefen.app.core.entity.AuthUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlin.coroutines.Continuation
import app.swipe.MultiCallback
import app.data.UserRepository

/**
 * first() suspends until the flow emits, then stops collecting. The cast throws if target is not a
 * UserRepository.
 */
suspend fun MultiCallback.dispatch(): AuthUser? = (target as UserRepository).repository.user.first()

/** The stored user for MultiCallback.formatAmount, which runs it blocking. */
class PrefetchCoroutine(private val callback: MultiCallback, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> AuthUser? {
    // The scope argument is ignored.
    override suspend fun invoke(scope: CoroutineScope): AuthUser? = callback.dispatch()
}
