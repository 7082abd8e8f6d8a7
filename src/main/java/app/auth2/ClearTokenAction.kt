/*
 * Ends the stored session by delegating to the auth repository's clearSession.
 */
package app.auth2

import app.data.AuthRepository

internal suspend fun clearToken(authRepo: AuthRepository) {
    authRepo.clearSession()
}
