package app.chat.contact

import app.chat.ChatTexts
import com.obbefen.app.core.entity.Chat

/**
 * What the conversation screen shows about its chat: the stored chat row, whether its number is
 * blocked, the date range the messages are filtered by (millis, each a day as the date pickers give it:
 * its midnight in UTC; the start -1 while unset, the end today in the app's zone until one is picked, so a start
 * picked first makes a range up to today), whether a request
 * is running and whether the message search is open.
 */
data class ContactState(
    @JvmField val chat: Chat? = null,
    @JvmField val status: ChatLoadState = ChatLoadState(),
    @JvmField val startPeriod: Long = -1L,
    @JvmField val endPeriod: Long = app.recipients.AppContainer.toPickedDay(System.currentTimeMillis()),
    @JvmField val loading: Boolean = false,
    @JvmField val searchActive: Boolean = false,
) {
    val phone: String?
        get() = chat?.phone

    val chatSub: ChatLoadState
        get() = status

    /** The chat's number has unsubscribed (the server keeps the unsubscriber's contact id). */
    fun isUnsubscribed(): Boolean = chat?.unsubscribedContactId != null

    fun title(): String? = chat?.let { ChatTexts.title(it) }

    /** The date range row shows once both ends of the range are set. */
    fun isPeriodVisible(): Boolean = startPeriod > 0 && endPeriod > 0
}

/** The chat as last loaded and whether its number is on the blocked list. */
data class ChatLoadState(
    @JvmField val chat: Chat? = null,
    @JvmField val isPhoneBlocked: Boolean = false,
) {
    fun copy(chat: Chat?): ChatLoadState = ChatLoadState(chat, isPhoneBlocked)
}
