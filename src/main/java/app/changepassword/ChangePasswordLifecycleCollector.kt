package app.changepassword

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.settings.change_password.ChangePasswordFragment
import kotlinx.coroutines.launch

/**
 * Runs the state collectors while the fragment's view is at least started.
 */
internal suspend fun changePasswordLifecycleCollector(
    fragment: ChangePasswordFragment
) {
    // Both collectors are cancelled when the view drops below STARTED and relaunched when it
    // returns. This suspends until the view is destroyed.
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch { changePasswordFieldsCollector(fragment) }
        launch { changePasswordEventCollector(fragment) }
    }
}
