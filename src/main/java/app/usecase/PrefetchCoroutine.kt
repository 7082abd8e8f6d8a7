package app.usecase

import app.state.callOrDefault
import app.swipe.MultiCallback
import app.data.UserRepository

/**
 * Throws ClassCastException when target is not a UserRepository.
 */
suspend fun MultiCallback.dispatch(): Cat? = (target as UserRepository).repository.userSource().callOrDefault()
