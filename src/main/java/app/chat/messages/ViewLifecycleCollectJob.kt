/*
 * Runs a StartedStateCollectJob each time the fragment's view lifecycle reaches STARTED. It is
 * cancelled when the lifecycle drops below STARTED and relaunched on the next start.
 */
package app.chat.messages

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.chats.chat_messages.ChatMessagesFragment
import kotlinx.coroutines.CoroutineScope

internal class ViewLifecycleCollectJob(private val fragment: ChatMessagesFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            StartedStateCollectJob(fragment).invoke(this)
        }
    }
}
