package chatstate

import app.chat.contact.ContactState

/**
 * What the chat screen's menu depends on (see ChatFragment.onPrepareMenu): whether the chat is
 * loaded and closed, and whether its number is blocked or unsubscribed. A change redraws the menu.
 */
data class ChatMenuState(
    val loaded: Boolean,
    val closed: Boolean,
    val blocked: Boolean,
    val unsubscribed: Boolean,
) {
    companion object {
        fun of(state: ContactState): ChatMenuState = ChatMenuState(
            state.chat != null, state.chat?.isClose == true, state.status.isPhoneBlocked, state.isUnsubscribed()
        )
    }
}
