/*
 * Restarts collection of the sender fragment's state each time its view reaches STARTED.
 */
package app.sender

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.settings.sender.SenderFragment
import kotlinx.coroutines.CoroutineScope

internal suspend fun SenderFragment.repeatSenderStateCollection(scope: CoroutineScope) {
    // The collectors are cancelled on stop, and this call suspends until the view is destroyed.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { collectSenderState(this) }
}
