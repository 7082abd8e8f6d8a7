package search.actions

import androidx.lifecycle.withStarted
import com.obbefen.app.chats.search.SearchPagerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Started from the search pager's constructor: once the pager is started, each page's view model
 * is followed (chats page, then messages page): the selected results update the subtitle and the
 * menu, the selection mode ends in the pager's select mode, and the view model's messages are
 * shown.
 */
class SearchStateCollector(val fragment: SearchPagerFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.lifecycle.withStarted {
            scope.launch { fragment.chatsDelegate.itemsFlow.collectLatest(action(SearchListLambda(fragment, null))) }
            scope.launch { fragment.chatsDelegate.selectionFlow.collectLatest(action(SearchResetLambda(fragment, null))) }
            scope.launch { fragment.chatsDelegate.messageFlow.collectLatest(action(SearchItemLambda(fragment, null))) }
            scope.launch { fragment.messagesDelegate.itemsFlow.collectLatest(action(SearchClearLambda(fragment, null))) }
            scope.launch { fragment.messagesDelegate.selectionFlow.collectLatest(action(SearchRefreshLambda(fragment, null))) }
            scope.launch { fragment.messagesDelegate.messageFlow.collectLatest(action(SearchQueryLambda(fragment, null))) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun action(coroutine: Any): suspend (Any?) -> Unit = coroutine as suspend (Any?) -> Unit
}
