/*
 * Reads the user's first emission from userFlow and returns its username, or null.
 */
package app.auth2

import app.data.AuthRepository
import kotlinx.coroutines.flow.first

internal suspend fun getUsername(authRepo: AuthRepository): String? {
    val user = authRepo.userFlow().first()
    return user?.username
}
