/*
 * Picks the next screen from the stored auth token and leaves the splash screen for it.
 */
package app.splash.nav

import app.data.UserRepository
import android.content.Intent
import com.obbefen.app.MainActivity
import com.obbefen.app.auth.AuthActivity
import com.obbefen.app.core.entity.AuthToken
import com.obbefen.app.splash.SplashActivity
import kotlinx.coroutines.flow.first

object SplashAuthRouter {

    suspend fun route(
        userRepository: UserRepository,
        activity: SplashActivity,
    ) {
        // first() suspends until the token flow emits once, then stops collecting; a null or
        // expired token routes to AuthActivity.
        val token: AuthToken? = userRepository.authTokenSource.authToken().first()
        val intent = Intent(
            activity,
            if (token == null || token.isExpired()) AuthActivity::class.java else MainActivity::class.java
        )
        activity.startActivity(intent)
        activity.finish()
    }
}
