package app.message_input.internal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.message_input.MessageInputFragment

internal class ViewLifecycleCollector(private val fragment: MessageInputFragment) {
    suspend fun collect() {
        // The block starts each time the view reaches STARTED and is cancelled when the view drops
        // below it.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        }
    }
}
