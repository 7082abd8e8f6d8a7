/*
 * Waits until the fragment's lifecycle is at least STARTED, then launches a coroutine in the given
 * scope that collects pending recipients; launch returns at once, so withStarted does not wait for
 * the collection.
 */
package app.newchat

import androidx.lifecycle.withStarted
import com.obbefen.app.newchat.NewChatFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NewChatLifecycleLauncher(
    private val fragment: NewChatFragment,
    completion: kotlin.coroutines.Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = launch(scope)

    suspend fun launch(scope: CoroutineScope) {
        fragment.lifecycle.withStarted {
            scope.launch { NewChatStateCollector(fragment).collect() }
        }
    }
}
