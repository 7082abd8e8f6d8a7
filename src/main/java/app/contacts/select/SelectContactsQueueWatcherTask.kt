/*
 * Turns the view model's countState into a has-contacts flag, treating null as 0, and hands each
 * change to SelectContactsMenuSuspend through collectLatest. For example, counts null, 0, 3, 5, 0
 * map to false, false, true, true, false, and distinctUntilChanged passes on only false, true,
 * false.
 */
package app.contacts.select

import com.obbefen.app.contacts_lists.contacts.select.SelectContactsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** The menu is offered once the list holds contacts. */
@Suppress("UNCHECKED_CAST")
internal suspend fun selectContactsQueueWatcherTask(fragment: SelectContactsFragment) =
    fragment.createViewModel().countState.map { (it ?: 0) > 0 }.distinctUntilChanged()
        .collectLatest(SelectContactsMenuSuspend(fragment, null) as suspend (Any?) -> Unit)

class SelectContactsQueueWatcherTask(private val fragment: SelectContactsFragment, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    // Suspends the calling coroutine for as long as the count flow is collected.
    override suspend fun invoke(scope: CoroutineScope) = selectContactsQueueWatcherTask(fragment)
}
