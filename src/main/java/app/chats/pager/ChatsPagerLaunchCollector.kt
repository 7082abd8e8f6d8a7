/*
 * Keeps the chats pager fragment's options menu and its two pagers in step with its active and
 * closed models by collecting six flows, starting only once the lifecycle reaches STARTED.
 * Unread-count emissions from either model invalidate the menu. Non-null chat and reply events
 * reload or refresh the adapter of the matching pager: active-model events go to
 * currentOpenViewPager and closed-model events to currentDoneViewPager.
 */
package app.chats.pager

import androidx.lifecycle.withStarted
import com.obbefen.app.chats.main.ChatsPagerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Once the fragment's lifecycle is at least STARTED, launches one collector in this scope
 * for each of the three flows of [ChatsPagerFragment.activeModel] and of
 * [ChatsPagerFragment.closedModel].
 */
internal suspend fun CoroutineScope.ChatsPagerLaunchCollector(fragment: ChatsPagerFragment) {
    fragment.lifecycle.withStarted {
        // These coroutines belong to the receiver scope, so they keep collecting after withStarted
        // returns, until that scope is cancelled.
        launch {
            fragment.activeModel.unreadCounts
                .collectLatest { counts ->
                    fragment.invalidateOptionsMenu()
                }
        }

        launch {
            fragment.activeModel.chatsData
                .collectLatest { event ->
                    if (event != null) fragment.reloadAdapter(fragment.currentOpenViewPager)
                }
        }

        launch {
            fragment.activeModel.replyData
                .collectLatest { event ->
                    if (event != null) fragment.refreshAdapterChats(fragment.currentOpenViewPager)
                }
        }

        launch {
            fragment.closedModel.unreadCounts
                .collectLatest { counts ->
                    fragment.invalidateOptionsMenu()
                }
        }

        launch {
            fragment.closedModel.chatsData
                .collectLatest { event ->
                    if (event != null) fragment.reloadAdapter(fragment.currentDoneViewPager)
                }
        }

        launch {
            fragment.closedModel.replyData
                .collectLatest { event ->
                    if (event != null) fragment.refreshAdapterChats(fragment.currentDoneViewPager)
                }
        }
    }
}
