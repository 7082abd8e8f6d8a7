package app.actions

import app.chat.messages.ChatMessagesViewModel
import com.obbefen.app.core.entity.ChatMessage

/**
 * A callback bound to a target and an argument; kind 7: a link tapped in a message of the
 * conversation (the argument) is handed to the messages view model, which passes it on to the
 * screen.
 */
class BoundAction(private val target: Any, private val kind: Int, private val argument: Any?) : (Any?) -> Unit {
    override fun invoke(link: Any?) {
        when (kind) {
            7 -> (target as ChatMessagesViewModel).onLinkClick?.invoke(argument as ChatMessage, link)
            else -> throw IllegalArgumentException("No bound action of kind $kind")
        }
    }
}
