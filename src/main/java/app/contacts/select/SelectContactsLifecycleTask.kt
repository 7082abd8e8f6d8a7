/*
 * Waits until the fragment's lifecycle is at least STARTED, then launches the contact picker's
 * four collectors for socket sync, items, selection mode and count as children of the caller's
 * scope. The class wraps the same call as a suspend function that takes the scope.
 */
package app.contacts.select

import androidx.lifecycle.withStarted
import com.obbefen.app.contacts_lists.contacts.select.SelectContactsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Starts the collectors once the fragment's lifecycle is at least STARTED.
internal suspend fun CoroutineScope.selectContactsLifecycleTask(fragment: SelectContactsFragment) {
    // withStarted runs this block once, so each collector is launched once; as children of the
    // receiver scope they keep running after the block returns, until that scope is cancelled.
    fragment.lifecycle.withStarted {
        launch { selectContactsSocketSyncTask(fragment) }
        launch { selectContactsWatcherTask(fragment) }
        launch { selectContactsOwnerWatcherTask(fragment) }
        launch { selectContactsQueueWatcherTask(fragment) }
    }
}

/** The contact picker's collectors, started with the fragment. */
class SelectContactsLifecycleTask(
    private val fragment: SelectContactsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.selectContactsLifecycleTask(fragment)
}
