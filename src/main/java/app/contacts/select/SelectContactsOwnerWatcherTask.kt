/*
 * Collects the view model's selectionFlow with SelectContactsMenuCollector, cast to a suspend
 * consumer of Any?. Through collectLatest, a new value cancels a handler still running for the
 * previous one. The class offers the same collection as a suspend function of a scope.
 */
package app.contacts.select

import com.obbefen.app.contacts_lists.contacts.select.SelectContactsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/** Each change of the selection mode updates the title and closes an open search. */
@Suppress("UNCHECKED_CAST")
internal suspend fun selectContactsOwnerWatcherTask(fragment: SelectContactsFragment) =
    fragment.createViewModel().selectionFlow.collectLatest(SelectContactsMenuCollector(fragment, null) as suspend (Any?) -> Unit)

class SelectContactsOwnerWatcherTask(private val fragment: SelectContactsFragment, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    // Suspends the calling coroutine until the flow ends or that coroutine is cancelled.
    override suspend fun invoke(scope: CoroutineScope) = selectContactsOwnerWatcherTask(fragment)
}
