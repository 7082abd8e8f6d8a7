package app.contacts.select

import com.obbefen.app.contacts_lists.contacts.select.SelectContactsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/** Each change of the selected contacts updates the title and, with search closed, the menu. */
@Suppress("UNCHECKED_CAST")
internal suspend fun selectContactsWatcherTask(fragment: SelectContactsFragment) =
    fragment.createViewModel().itemsFlow.collectLatest(SelectContactsListCollector(fragment, null) as suspend (Any?) -> Unit)

class SelectContactsWatcherTask(private val fragment: SelectContactsFragment, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = selectContactsWatcherTask(fragment)
}
