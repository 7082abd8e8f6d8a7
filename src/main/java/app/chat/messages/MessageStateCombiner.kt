/*
 * Works as the separator generator for the message list. A separator carrying the current
 * message's id and date goes after the last message and between two messages sent on different
 * days. Before the first item, when current is null, no separator is made.
 */
package app.chat.messages

import app.auth2.DateDefaults
import app.recipients.AppContainer

class MessageStateCombiner(private val viewModel: ChatMessagesViewModel) :
    suspend (ItemState?, ItemState?) -> SeparatorState? {
    override suspend fun invoke(current: ItemState?, next: ItemState?): SeparatorState? {
        if (current != null) {
            val date = current.date
            val item = current.item
            if (next == null) {
                return SeparatorState(item.id, date)
            } else {
                val timeFormat = DateDefaults.timeFormat
                // A separator starts every new day
                if (!AppContainer.isSameDay(item.messageTime, next.item.messageTime)) {
                    return SeparatorState(item.id, date)
                }
            }
        }
        return null
    }
}
