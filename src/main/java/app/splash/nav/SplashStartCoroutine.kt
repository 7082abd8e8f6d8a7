package app.splash.nav

import app.data.UserRepository
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.splash.SplashActivity

object SplashStartCoroutine {
    suspend fun start(activity: SplashActivity, userRepository: UserRepository) {
        // Routing starts once the activity is created and is cancelled if it is destroyed first.
        activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
            SplashAuthRouter.route(userRepository, activity)
        }
    }
}
