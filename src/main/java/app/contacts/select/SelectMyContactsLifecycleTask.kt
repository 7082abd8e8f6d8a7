/*
 * Waits until the my-contacts fragment's lifecycle is at least STARTED, then launches its single
 * watcher in the caller's scope. The class offers the same call as a suspend function of a scope.
 */
package app.contacts.select

import androidx.lifecycle.withStarted
import com.obbefen.app.contacts_lists.contacts.select.SelectMyContactsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Starts the collector once the fragment's lifecycle is at least STARTED.
internal suspend fun CoroutineScope.selectMyContactsLifecycleTask(fragment: SelectMyContactsFragment) {
    // The watcher is a child of the receiver scope rather than of withStarted, so it keeps running
    // after the block returns.
    fragment.lifecycle.withStarted {
        launch { selectMyContactsWatcherTask(fragment) }
    }
}

class SelectMyContactsLifecycleTask(private val fragment: SelectMyContactsFragment, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.selectMyContactsLifecycleTask(fragment)
}
