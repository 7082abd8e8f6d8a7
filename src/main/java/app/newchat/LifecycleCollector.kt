package app.newchat

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.newchat.NewChatFragment

/**
 * Runs the loading coroutine while the view lifecycle is at least started.
 */
internal suspend fun NewChatFragment.collectLifecycle() {
    // Cancelled on every stop and relaunched on each start of the view.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        NewChatLoadCoroutine(this@collectLifecycle)()
    }
}
