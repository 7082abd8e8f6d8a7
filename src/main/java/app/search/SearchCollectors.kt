/*
 * Six suspend lambdas that each collect one flow of the screen's two search delegates and pass
 * each value to a matching action from search.actions. The first three read the chats page's
 * delegate (chatsDelegate) and the last three the messages page's (messagesDelegate). The action
 * helper casts each action object to a suspend function of one untyped value, so collectLatest can
 * call it with any emitted item.
 */
package app.search

import com.obbefen.app.chats.search.SearchPagerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import search.actions.SearchClearLambda
import search.actions.SearchItemLambda
import search.actions.SearchListLambda
import search.actions.SearchQueryLambda
import search.actions.SearchRefreshLambda
import search.actions.SearchResetLambda
import kotlin.coroutines.Continuation

/*
 * The chat search screen's collectors, launched by GLUE ScopedLaunchTask 8 once the screen is
 * started: for the chats page and the messages page, the number of results, the selected results
 * (subtitle and menu) and the page view model's messages.
 */

@Suppress("UNCHECKED_CAST")
private fun action(coroutine: Any): suspend (Any?) -> Unit = coroutine as suspend (Any?) -> Unit

class SearchStateCollector(val fragment: SearchPagerFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * collectLatest cancels a SearchResetLambda call still running when a newer count arrives, so
     * only the work for the latest count finishes.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.chatsDelegate.countState.collectLatest(action(SearchResetLambda(fragment, null)))
}

class SearchItemsCollector(val fragment: SearchPagerFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.chatsDelegate.itemsFlow.collectLatest(action(SearchListLambda(fragment, null)))
}

class SearchEventsCollector(val fragment: SearchPagerFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.chatsDelegate.messageFlow.collectLatest(action(SearchItemLambda(fragment, null)))
}

/**
 * From here on the flows come from messagesDelegate; the field names match
 * SearchEventsCollector's, but the delegate differs.
 */
class SearchQueryCollector(val fragment: SearchPagerFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.messagesDelegate.messageFlow.collectLatest(action(SearchQueryLambda(fragment, null)))
}

class SearchResultCollector(val fragment: SearchPagerFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.messagesDelegate.itemsFlow.collectLatest(action(SearchClearLambda(fragment, null)))
}

/**
 * This is the messages page's version of SearchStateCollector: each count goes to
 * SearchRefreshLambda.
 */
class SearchSelectionCollector(val fragment: SearchPagerFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.messagesDelegate.countState.collectLatest(action(SearchRefreshLambda(fragment, null)))
}
