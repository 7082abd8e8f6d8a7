/*
 * Collects the list's contact state through FlowSelector with argument 17, drops consecutive
 * duplicates, and restarts ChatResultHandler for each distinct value.
 */
package app.chat.ui

import com.obbefen.app.chats.chat.ChatFragment
import flows.FlowSelector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun chatStateCollector(
    f: ChatFragment
) {
    FlowSelector(f.listState.contactState, 17).distinctUntilChanged().collectLatest(ChatResultHandler(f, null))
}
