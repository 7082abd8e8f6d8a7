/*
 * Collects the list's contact state through FlowSelector with argument 18, drops consecutive equal
 * values, and restarts ContactCountUpdater for each distinct value.
 */
package app.chat.ui

import com.obbefen.app.chats.chat.ChatFragment
import flows.FlowSelector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun chatMessagesCollector(
    f: ChatFragment
) {
    FlowSelector(f.listState.contactState, 18).distinctUntilChanged().collectLatest(ContactCountUpdater(f, null))
}
