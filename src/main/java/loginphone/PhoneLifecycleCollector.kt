/*
 * Runs LoginPhoneLaunchHandler each time the fragment's view lifecycle reaches STARTED. It is
 * cancelled whenever the view drops below STARTED.
 */
package loginphone

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.auth.login.phone.LoginPhoneFragment

suspend fun collectLifecycle(fragment: LoginPhoneFragment) {
    fragment.viewLifecycleOwner.repeatOnLifecycle(
        Lifecycle.State.STARTED,
        { LoginPhoneLaunchHandler(fragment, null).invoke(this, null) }
    )
}
