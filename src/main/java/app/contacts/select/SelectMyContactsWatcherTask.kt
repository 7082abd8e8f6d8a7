/*
 * Collects the view model's itemsFlow with SelectMyContactsListSuspend, cast to a suspend consumer
 * of Any?. With collectLatest, a handler still running when a new list arrives is cancelled, so
 * only the latest list's handling finishes.
 */
package app.contacts.select

import com.obbefen.app.contacts_lists.contacts.select.SelectMyContactsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/** Each change of the picked contacts updates the title and the add button. */
@Suppress("UNCHECKED_CAST")
internal suspend fun selectMyContactsWatcherTask(fragment: SelectMyContactsFragment) =
    fragment.getViewModel().itemsFlow.collectLatest(SelectMyContactsListSuspend(fragment, null) as suspend (Any?) -> Unit)

class SelectMyContactsWatcherTask(private val fragment: SelectMyContactsFragment, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    // Suspends the caller until the flow ends or the caller is cancelled.
    override suspend fun invoke(scope: CoroutineScope) = selectMyContactsWatcherTask(fragment)
}
